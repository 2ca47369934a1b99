package qualaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The ZCS that the learning agents run.
 */
class ZClassifierSetTest {

	/**
	 * An empty population covers a state with the template's minimum number of
	 * distinct actions, all matching the state.
	 */
	@Test
	void coveringAddsMatchingClassifiersWithDistinctActions() {
		ZClassifierSet pop = new ZClassifierSet(new TemplateRSP());
		ZClassifierSet match = pop.getMatchSet("10", pop);
		assertEquals(4, pop.getSize());
		assertEquals(4, match.getSize());
		HashSet actions = new HashSet();
		for (Iterator it = match.getIterator(); it.hasNext();) {
			Classifier c = (Classifier) it.next();
			assertTrue(c.match("10"));
			actions.add(c.getAction());
		}
		assertEquals(4, actions.size());
	}

	/**
	 * The bucket: each pays 10% (capped), then reward plus 60% of the bucket is
	 * shared equally.
	 */
	@Test
	void bucketUpdate() {
		ZClassifierSet set = new ZClassifierSet(new TemplateRSPVerySimple(), 2,
				new ZClassifier("10", "001"));
		set.updateSet(1000, 1000);
		for (Iterator it = set.getIterator(); it.hasNext();) {
			assertEquals(5300, ((ZClassifier) it.next()).getStrength(), 1e-9);
		}
		// A low maximum reward caps the payment: 100 / (0.4 * 2) = 125 each
		set.updateSet(0, 100);
		assertEquals(5300 - 125 + 75, set.getClassifiers()[0].getStrength(), 1e-9);
	}

	/**
	 * The GA runs every 100 time steps on two classifiers or more, and adds two
	 * offspring matching the state, with half their parents' strength.
	 */
	@Test
	void geneticAlgorithm() {
		Template t = new TemplateRSPVerySimple();
		ZClassifierSet pop = new ZClassifierSet(t, 2, new ZClassifier("10", "001"));
		pop.runGA(150, "10", pop);
		assertEquals(2, pop.getSize());
		pop.runGA(200, "10", pop);
		assertEquals(4, pop.getSize());
		Classifier[] all = pop.getClassifiers();
		for (int i = 2; i < 4; i++) {
			assertTrue(all[i].match("10"));
			assertEquals(2500, all[i].getStrength(), 1e-9);
		}
		ZClassifierSet single = new ZClassifierSet(t, 1, new ZClassifier("10", "001"));
		single.runGA(100, "10", single);
		assertEquals(1, single.getSize());
	}

	/**
	 * Offspring and covering never take the population past its maximum size.
	 */
	@Test
	void populationKeepsItsMaximumSize() {
		ZClassifierSet pop = new ZClassifierSet(new TemplateRSP(), ZCSConfig.maxPopSize);
		for (int step = 100; step <= 2000; step += 100) {
			pop.getMatchSet("10", pop).runGA(step, "10", pop);
			pop.getMatchSet("01", pop);
		}
		assertEquals(ZCSConfig.maxPopSize, pop.getSize());
	}

	/**
	 * A full population whose classifiers share strengths sorts ascending, with
	 * no broken comparison contract.
	 */
	@Test
	void bestClassifiersSortTiedStrengths() {
		Random random = new Random(1);
		for (int run = 0; run < 50; run++) {
			ZClassifierSet pop = new ZClassifierSet(new TemplateRSP(), ZCSConfig.maxPopSize);
			Classifier[] all = pop.getClassifiers();
			for (int i = 0; i < all.length; i++) {
				((ZClassifier) all[i]).setStrength(1000 * random.nextInt(4));
			}
			ZClassifier[] best = pop.giveBestClassifiers(10);
			assertEquals(ZCSConfig.maxPopSize, best.length);
			for (int i = 1; i < best.length; i++) {
				assertTrue(best[i - 1].getStrength() <= best[i].getStrength());
			}
		}
	}
}
