package qualaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The agents act on their rules.
 */
class AgentTest {

	private Arena arena = new Arena(600, 20);

	private Random generator = new Random(3);

	/**
	 * A learning agent is attracted by a duck (moving friend); once the rule is
	 * edited to the opposite direction (as the Behaviours tab does), it flees.
	 */
	@Test
	void agentMovesAlongItsRuleAndTheEditedRule() {
		AgentClassifierLearning agent = new AgentClassifierLearning(generator, arena, "2");
		AgentDuck duck = new AgentDuck(generator, arena, "3");
		Entity[] all = {agent, duck};
		agent.coord = new Point2D.Double(0, 0);
		duck.coord = new Point2D.Double(30, 0);
		agent.move(arena, all, 2, null);
		assertEquals(Agent.MAX_SPEED, agent.getCoord().getX(), 1e-9);

		Classifier attracted = agent.getBehaviour(0).getClassifiers()[0];
		attracted.setBits("1", 0, 1);
		agent.coord = new Point2D.Double(0, 0);
		agent.move(arena, all, 2, null);
		assertTrue(agent.getCoord().getX() < -1, agent.getCoord().toString());
	}

	/**
	 * An agent moving into the wall, or standing still by it, is kept inside
	 * the arena.
	 */
	@Test
	void wallKeepsAnAgentInside() {
		AgentClassifierAutomatic robot = new AgentClassifierAutomatic(generator, arena, "Ra");
		Entity[] all = {robot};
		robot.coord = new Point2D.Double(294, 0);
		robot.move(arena, all, 1, null);
		assertTrue(arena.isInside(robot.getCoord().getX(), robot.getCoord().getY(), robot.getRadiusBody()));
		// no rule: no move, and the wall pushes it back
		AgentClassifierLearning still = new AgentClassifierLearning(generator, arena, "2", new TemplateRSPVerySimple(), null);
		still.coord = new Point2D.Double(0, 297);
		still.move(arena, new Entity[] {still}, 1, null);
		assertTrue(arena.isInside(still.getCoord().getX(), still.getCoord().getY(), still.getRadiusBody()), still.getCoord().toString());
	}

	/**
	 * The interactive agent goes to the mouse position, kept inside the arena.
	 */
	@Test
	void interactiveAgentFollowsTheMouse() {
		Utils utils = new Utils();
		AgentInteractive r = new AgentInteractive(utils, generator, arena);
		utils.mouseSetX(-100);
		utils.mouseSetY(50);
		r.move(arena, new Entity[] {r}, 1, null);
		assertEquals(new Point2D.Double(-100, 50), r.getCoord());
		utils.mouseSetX(400);
		utils.mouseSetY(0);
		r.move(arena, new Entity[] {r}, 1, null);
		assertEquals(new Point2D.Double(294, 0), r.getCoord());
	}
}
