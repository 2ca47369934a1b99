/*
 * Builds a simulation without a window, runs the entities made by create(2) for 30000 time steps
 * by calling move on each in turn, and samples each learning agent's average reward every 100
 * steps. It then checks that the mean of the late samples beats the mean of the early ones by more
 * than 150, and that every expected rule carries the action of some real rule whose condition it
 * matches.
 */
package qualaVo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The learning agents learn their real behaviour.
 */
class LearningTest {

	/**
	 * Over a run the average reward rises, and the expected rules come to carry
	 * the action of the real rule that their condition matches.
	 */
	@Test
	void rewardRisesAndExpectedRulesCarryTheRealActions() {
		// The seed is set before the simulation creates its entities.
		ZCSConfig.setSeed(1);
		Simulation simu = new Simulation(new Utils());
		simu.create(2);
		Vector all = new Vector();
		simu.getEntities().forEachRemaining(all::add);
		// move takes all the entities as an array, so the iterator is copied into one.
		Entity[] en = (Entity[]) all.toArray(new Entity[0]);
		double[] early = new double[en.length];
		double[] late = new double[en.length];
		for (int step = 1; step <= 30000; step++) {
			for (int i = 0; i < en.length; i++) {
				en[i].move(simu.arena, en, en.length, null);
				if (en[i] instanceof AgentClassifierLearning && step % 100 == 0) {
					double average = ((AgentClassifierLearning) en[i]).getAverageRewardFromLastPlot();
					if (step <= 3000) {
						// Steps 100 to 3000 give 30 samples, so these sums end as their mean.
						early[i] += average / 30;
					} else if (step > 24000) {
						// Steps 24100 to 30000 give (30000 - 24000) / 100 = 60 samples.
						late[i] += average / 60;
					}
				}
			}
		}
		for (int i = 0; i < en.length; i++) {
			if (en[i] instanceof AgentClassifierLearning) {
				assertTrue(late[i] > early[i] + 150, en[i] + ": " + early[i] + " -> " + late[i]);
				AgentClassifierLearning agent = (AgentClassifierLearning) en[i];
				// Behaviour 2, the expected rules, is read only after this call.
				agent.updateBehaviourToShow();
				Classifier[] real = agent.getBehaviour(0).getClassifiers();
				Classifier[] expected = agent.getBehaviour(2).getClassifiers();
				for (int x = 0; x < expected.length; x++) {
					boolean carried = false;
					for (int r = 0; r < real.length; r++) {
						// Mode 1 lets '#' in the condition agree with anything; mode 2 asks for an
						// identical action.
						carried |= expected[x].match(real[r], 1, 2);
					}
					assertTrue(carried, expected[x] + " carries no real action of " + agent);
				}
			}
		}
	}
}
