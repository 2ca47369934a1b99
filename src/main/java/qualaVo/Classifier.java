package qualaVo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rule: a condition over '0', '1' and '#' (don't care), an action of bits,
 * and a name.
 */
public class Classifier {

	/** The condition, one character for each bit of the template's conditions */
	protected String condition;

	/** The action, one character for each bit of the template's actions */
	protected String action;

	/** Name of the rule (to display in the UI) */
	protected String name;

	/**
	 * An empty rule (subclasses fill the condition and the action).
	 */
	public Classifier() {
		this("", "");
	}

	public Classifier(String cond, String act) {
		this(cond, act, "");
	}

	public Classifier(String cond, String act, String name) {
		condition = cond;
		action = act;
		this.name = name;
	}

	public String getCondition() {
		return condition;
	}

	public String getAction() {
		return action;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	/**
	 * Does the condition match a state? Each position must hold the state's
	 * character or a don't care.
	 * @param state The state, as returned by {@link Template#testCondition(Entity)}
	 * @return True if the condition matches the state
	 */
	public boolean match(String state) {
		return matchPart(condition, state);
	}

	/**
	 * Compare this classifier with another one, part by part. For each part the
	 * mode is 0 (not compared), 1 (the parts agree wherever neither holds a don't
	 * care) or 2 (the parts are identical).
	 * @param other The classifier to compare with
	 * @param condMode Mode for the conditions
	 * @param actMode Mode for the actions
	 * @return True if both parts agree in their mode
	 */
	public boolean match(Classifier other, int condMode, int actMode) {
		return matchPart(condition, other.condition, condMode)
			&& matchPart(action, other.action, actMode);
	}

	/**
	 * @return True if both parts agree in the given mode (see
	 * {@link #match(Classifier, int, int)})
	 */
	private static boolean matchPart(String mine, String other, int mode) {
		switch (mode) {
			case 0: return true;
			case 1: return matchPart(mine, other);
			default: return mine.equals(other);
		}
	}

	/**
	 * @return True if both strings have the same length and agree wherever
	 * neither holds a don't care
	 */
	private static boolean matchPart(String part, String bits) {
		if (part.length() != bits.length()) {
			return false;
		}
		for (int i = 0; i < part.length(); i++) {
			char c = part.charAt(i);
			if (c != ZCSConfig.dontCare && c != bits.charAt(i)
					&& bits.charAt(i) != ZCSConfig.dontCare) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Read some bits of the condition or of the action.
	 * @param position Index of the first bit
	 * @param nbBits Number of bits to read
	 * @param whichPart 0 for the condition, 1 for the action
	 * @return The bits read
	 */
	public String getBits(int position, int nbBits, int whichPart) {
		String part = (whichPart == 0) ? condition : action;
		return part.substring(position, position + nbBits);
	}

	/**
	 * Replace some bits of the condition or of the action.
	 * @param bits The new bits
	 * @param position Index of the first bit to replace
	 * @param whichPart 0 for the condition, 1 for the action
	 */
	public void setBits(String bits, int position, int whichPart) {
		String part = (whichPart == 0) ? condition : action;
		String changed = part.substring(0, position) + bits
			+ part.substring(position + bits.length());
		if (whichPart == 0) {
			condition = changed;
		} else {
			action = changed;
		}
	}

	/**
	 * @return The strength of this rule (a plain rule has none: 0)
	 */
	public double getStrength() {
		return 0;
	}

	/**
	 * @return The value used to sort the rules (the strength)
	 */
	public double getValue() {
		return getStrength();
	}

	public String toString() {
		return condition + " -> " + action + " " + name;
	}

	/**
	 * Make a classifier from a text. If the text starts with a condition and an
	 * action of the template's lengths (as {@link #toString()} writes them), they
	 * are read back and the rest is the name; otherwise the text is the name of a
	 * new classifier whose condition is all don't care and whose action is all 0.
	 * @param text The text to read
	 * @param t The template of the classifier
	 * @return The new classifier
	 */
	public static Classifier fromString(String text, Template t) {
		Pattern rule = Pattern.compile("\\s*([01#]{" + t.getNbBitsCondition()
			+ "})\\s*(?:->)?\\s*([01#]{" + t.getNbBitsAction() + "})(\\s.*)?",
			Pattern.DOTALL);
		Matcher m = rule.matcher(text);
		if (m.matches()) {
			String name = (m.group(3) == null) ? "" : m.group(3).trim();
			return new Classifier(m.group(1), m.group(2), name);
		}
		return new Classifier(
			"#".repeat(t.getNbBitsCondition()), "0".repeat(t.getNbBitsAction()),
			text);
	}

	/**
	 * Add a classifier to the real behaviour of several agents (the same object
	 * is shared by all of them).
	 * @param c The classifier to add
	 * @param agents The agents
	 */
	public static void createSharedClassifier(Classifier c, Agent[] agents) {
		for (int i = 0; i < agents.length; i++) {
			if (!agents[i].getBehaviour(0).contains(c)) {
				agents[i].getBehaviour(0).addClassifier(c);
			}
		}
	}

	/**
	 * Remove a classifier from the real behaviour of several agents.
	 * @param c The classifier to remove
	 * @param agents The agents
	 */
	public static void removeSharedClassifier(Classifier c, Agent[] agents) {
		for (int i = 0; i < agents.length; i++) {
			agents[i].getBehaviour(0).removeClassifier(c);
		}
	}
}
