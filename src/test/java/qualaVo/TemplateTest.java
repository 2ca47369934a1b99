package qualaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * What the agents perceive, and the vectors the actions give.
 */
class TemplateTest {

	private Arena arena = new Arena(600, 20);

	private Random generator = new Random(5);

	/**
	 * The conditions: moving and dangerous, for the wall and each kind of entity.
	 */
	@Test
	void conditionsOfEachEntity() {
		Template t = new TemplateRSPVerySimple();
		assertEquals("01", t.testCondition(arena));
		assertEquals("11", t.testCondition(new AgentClassifierAutomatic(generator, arena, "Ra")));
		assertEquals("10", t.testCondition(new AgentClassifierLearning(generator, arena, "2")));
		assertEquals("10", t.testCondition(new AgentDuck(generator, arena, "3")));
		assertEquals("11", t.testCondition(new AgentInteractive(new Utils(), generator, arena)));
	}

	/**
	 * TemplateRSP: direction, scale over the squared distance, and collision
	 * prevention adding the other's size to the distance.
	 */
	@Test
	void templateRSPVectors() {
		TemplateRSP t = new TemplateRSP();
		Entity me = new AgentDuck(generator, arena, "me");
		Entity other = new AgentDuck(generator, arena, "other");
		me.coord = new Point2D.Double(0, 0);
		other.coord = new Point2D.Double(20, 0);
		// scale 0011: 500 + 500 * 3 = 2000, over 20^2
		assertVector(5, 0, t.getVectorFromAction(new Classifier("10", "0000110"), me, other));
		assertVector(-5, 0, t.getVectorFromAction(new Classifier("10", "1000110"), me, other));
		assertVector(0, 5, t.getVectorFromAction(new Classifier("10", "0100110"), me, other));
		assertVector(0, -5, t.getVectorFromAction(new Classifier("10", "1100110"), me, other));
		// (20 + 10 + 10)^2 = 1600
		assertVector(1.25, 0, t.getVectorFromAction(new Classifier("10", "0000111"), me, other));
		// the vectors of several rules add up
		Classifier[] both = {new Classifier("10", "0000110"), new Classifier("10", "0100110")};
		assertVector(5, 5, t.getVectorFromActions(both, me, other));
	}

	/**
	 * The simpler templates: one direction bit, two scale bits of 2000; the wall
	 * is seen at its nearest point.
	 */
	@Test
	void simplerTemplatesVectors() {
		Entity me = new AgentDuck(generator, arena, "me");
		me.coord = new Point2D.Double(280, 0);
		// the wall is 20 away: 4000 / 400, away from it
		assertVector(-10, 0, new TemplateRSPVerySimple().getVectorFromAction(
				new Classifier("01", "110"), me, arena));
		// collision prevention: (20 + 20 + 5)^2 = 2025
		assertVector(4000 / 2025.0, 0, new TemplateRSPSimple().getVectorFromAction(
				new Classifier("01", "0101"), me, arena));
	}

	private static void assertVector(double x, double y, Vector2D v) {
		assertEquals(x, v.getX(), 1e-9);
		assertEquals(y, v.getY(), 1e-9);
	}
}
