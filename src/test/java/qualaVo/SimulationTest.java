package qualaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * Simulation's public calls on the model, without a window.
 */
class SimulationTest {

	/**
	 * create, add, remove and reset keep the entities, at most 30.
	 */
	@Test
	void entitiesAreAddedRemovedAndRebuilt() {
		Simulation simu = new Simulation(new Utils());
		simu.create(2);
		assertEquals(3, simu.getNumberOfEntities());
		Entity first = (Entity) simu.getEntities().next();
		assertEquals("Ra", first.getName());
		simu.addWithChoice();
		assertEquals(4, simu.getNumberOfEntities());
		simu.remove(first);
		assertEquals(3, simu.getNumberOfEntities());
		for (int i = 0; i < 40; i++) {
			simu.add(new AgentDuck(new Random(i), simu.arena, "d"));
		}
		assertEquals(Simulation.getMaxNbEntities(), simu.getNumberOfEntities());
		simu.reset();
		assertEquals(3, simu.getNumberOfEntities());
		assertFalse(((Entity) simu.getEntities().next()) == first);
	}

	/**
	 * start, step, stop and finish: a step advances one time step and pauses;
	 * finish writes the files; reset is refused while running.
	 */
	@Test
	void startStepStopFinish() throws Exception {
		Simulation simu = new Simulation(new Utils());
		simu.create(1);
		simu.setFileBaseForPlotting("target/simu");
		simu.createAnimation();
		simu.run();
		simu.step();
		long end = System.currentTimeMillis() + 5000;
		while (simu.isSimuRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertFalse(simu.isSimuRunning());
		assertFalse(simu.isNewRun());
		simu.start();
		assertTrue(simu.isSimuRunning());
		Entity first = (Entity) simu.getEntities().next();
		simu.reset();
		assertTrue(first == simu.getEntities().next());
		Thread.sleep(600);
		simu.stop();
		assertFalse(simu.isSimuRunning());
		simu.finish();
		assertTrue(Files.readString(Path.of("target/simu.dat")).contains("\n100\t"));
		assertTrue(Files.exists(Path.of("target/simu.gp")));
		assertTrue(Files.readString(Path.of("target/simu.rules")).contains("Agent 2"));
	}

	/**
	 * Cancel (null) or an empty name in the Start dialog: the run goes past the
	 * first plotting step to its end and writes no file.
	 */
	@Test
	void runWithoutFileName() throws Exception {
		// The dialog gives an empty string of its own, not the literal
		String[] names = {null, new String("")};
		for (int n = 0; n < names.length; n++) {
			Files.deleteIfExists(Path.of("null.dat"));
			Files.deleteIfExists(Path.of(".dat"));
			Simulation simu = new Simulation(new Utils());
			simu.create(1);
			simu.setMaxTimeSteps(250);
			simu.setFileBaseForPlotting(names[n]);
			simu.start();
			simu.createAnimation();
			simu.run();
			long end = System.currentTimeMillis() + 10000;
			while (simu.isSimuRunning() && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			assertFalse(simu.isSimuRunning());
			assertFalse(Files.exists(Path.of("null.dat")));
			assertFalse(Files.exists(Path.of(".dat")));
		}
	}
}
