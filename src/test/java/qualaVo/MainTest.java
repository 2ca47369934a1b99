package qualaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The batch of runs without a window, as a user starts it, and the files it writes.
 */
class MainTest {

	/**
	 * Two runs of 300 time steps leave the .dat, .gp and .rules of each run.
	 */
	@Test
	void batchWritesTheFilesOfEveryRun() throws Exception {
		Path rules2 = Path.of("target/batch2.rules");
		Files.deleteIfExists(rules2);
		Main.main(new String[] {"3", "2", "300", "target/batch"});
		long end = System.currentTimeMillis() + 30000;
		while (!(Files.exists(rules2) && Files.readString(rules2).contains("end{table}"))
				&& System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		for (int run = 1; run <= 2; run++) {
			List rows = Files.readAllLines(Path.of("target/batch" + run + ".dat"));
			// A row every 100 time steps: the time step, then one column per learning agent
			assertEquals(List.of("", "100", "200", "300"),
					rows.stream().map(r -> ((String) r).split("\t")[0]).toList());
			assertEquals(4, ((String) rows.get(3)).trim().split("\t").length);
			String gp = Files.readString(Path.of("target/batch" + run + ".gp"));
			assertTrue(gp.contains("\"target/batch" + run + ".dat\" using 1:4"));
			String rules = Files.readString(Path.of("target/batch" + run + ".rules"));
			assertEquals(3, rules.split("-Real behaviour:").length - 1);
			assertEquals(3, rules.split("begin\\{table\\}").length - 1);
		}
	}

	/**
	 * The table of the .rules file lists every expected rule, an odd number too.
	 */
	@Test
	void rulesTableListsEveryExpectedRule() throws Exception {
		AgentClassifierLearning agent = new AgentClassifierLearning(new Random(1), new Arena(600, 20), "2");
		Classifier[] population = agent.getBehaviour(1).getClassifiers();
		for (int i = 5; i < population.length; i++) {
			agent.getBehaviour(1).removeClassifier(population[i]);
		}
		Utils.writeFileWithRules("target/odd", new Entity[] {agent});
		String rules = Files.readString(Path.of("target/odd.rules"));
		assertTrue(rules.contains("5:&") && rules.contains("3:&"), rules);
	}
}
