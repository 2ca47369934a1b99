package qualaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The rules that the lists, the editors and the learning rest on.
 */
class ClassifierTest {

	/**
	 * A condition matches a state position by position, '#' matching anything.
	 */
	@Test
	void matchState() {
		Classifier c = new Classifier("1#", "001");
		assertTrue(c.match("10"));
		assertTrue(c.match("11"));
		assertFalse(c.match("01"));
		assertFalse(c.match("1"));
	}

	/**
	 * Mode 0 ignores a part, 1 lets '#' agree with anything, 2 asks for identical
	 * parts.
	 */
	@Test
	void matchModes() {
		Classifier c = new Classifier("1#", "001");
		Classifier other = new Classifier("#0", "011");
		assertTrue(c.match(other, 1, 0));
		assertFalse(c.match(other, 2, 0));
		assertFalse(c.match(other, 1, 2));
		assertTrue(c.match(new Classifier("0#", "001"), 0, 2));
		assertFalse(c.match(new Classifier("0#", "001"), 1, 2));
		assertTrue(c.match(new Classifier("1#", "001"), 2, 2));
	}

	/**
	 * The editors read and replace bits of either part.
	 */
	@Test
	void getAndSetBits() {
		Classifier c = new Classifier("10", "0001011");
		assertEquals("0101", c.getBits(2, 4, 1));
		c.setBits("11", 0, 1);
		c.setBits("#", 1, 0);
		assertEquals("1101011", c.getAction());
		assertEquals("1#", c.getCondition());
	}

	/**
	 * A classifier's text is read back; any other text names a new classifier.
	 */
	@Test
	void fromString() {
		Template t = new TemplateRSPVerySimple();
		Classifier original = new Classifier("1#", "101", "my rule");
		Classifier back = Classifier.fromString(original.toString(), t);
		assertTrue(back.match(original, 2, 2));
		assertEquals("my rule", back.getName());
		Classifier named = Classifier.fromString("flee 01", t);
		assertEquals("##", named.getCondition());
		assertEquals("000", named.getAction());
		assertEquals("flee 01", named.getName());
	}

	/**
	 * A shared classifier is the same object in every agent, added once, and
	 * removed from all.
	 */
	@Test
	void sharedClassifier() {
		Arena arena = new Arena(600, 20);
		Agent[] agents = {new AgentClassifierLearning(new Random(1), arena, "2"),
				new AgentClassifierLearning(new Random(2), arena, "3")};
		Classifier c = new Classifier("00", "010", "new");
		Classifier.createSharedClassifier(c, agents);
		Classifier.createSharedClassifier(c, agents);
		for (int i = 0; i < agents.length; i++) {
			assertEquals(4, agents[i].getBehaviour(0).getSize());
			assertSame(c, agents[i].getBehaviour(0).getClassifiers()[3]);
		}
		Classifier.removeSharedClassifier(c, agents);
		assertFalse(agents[0].getBehaviour(0).contains(c));
		assertFalse(agents[1].getBehaviour(0).contains(c));
	}
}
