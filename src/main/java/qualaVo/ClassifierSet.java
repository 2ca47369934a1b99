package qualaVo;

import java.util.Iterator;
import java.util.Vector;

/**
 * A set of {@link Classifier}s using one {@link Template}.
 */
public class ClassifierSet {

	/** The classifiers of this set (a Vector: the animation thread reads the
	 * sets that the window changes) */
	protected Vector classifiers = new Vector();

	/** Template of the classifiers */
	private Template template;

	/** Are the classifiers kept in decreasing {@link Classifier#getValue()}
	 * order? */
	private boolean isSort;

	public ClassifierSet(Template t) {
		this(t, false);
	}

	public ClassifierSet(Template t, boolean isSort) {
		template = t;
		this.isSort = isSort;
	}

	public Template getTemplate() {
		return template;
	}

	/**
	 * Add a classifier (before the first one of lower value if this set is
	 * sorted, at the end otherwise).
	 * @param c The classifier to add
	 */
	public synchronized void addClassifier(Classifier c) {
		int i = classifiers.size();
		if (isSort) {
			i = 0;
			while (i < classifiers.size()
					&& ((Classifier) classifiers.get(i)).getValue() >= c.getValue()) {
				i++;
			}
		}
		classifiers.add(i, c);
	}

	public void removeClassifier(Classifier c) {
		classifiers.remove(c);
	}

	/**
	 * @return True if this very classifier (the same object) is in this set
	 */
	public boolean contains(Classifier c) {
		return classifiers.contains(c);
	}

	public int getSize() {
		return classifiers.size();
	}

	/**
	 * @return An iterator over the classifiers as they are now (later changes
	 * to this set do not disturb it)
	 */
	public Iterator getIterator() {
		return new Vector(classifiers).iterator();
	}

	public Classifier[] getClassifiers() {
		return (Classifier[]) classifiers.toArray(new Classifier[0]);
	}

	/**
	 * @param state A state, as returned by {@link Template#testCondition(Entity)}
	 * @return The set of the classifiers matching the state
	 */
	public ClassifierSet getMatchSet(String state) {
		ClassifierSet match = new ClassifierSet(template);
		Iterator iter = getIterator();
		while (iter.hasNext()) {
			Classifier current = (Classifier) iter.next();
			if (current.match(state)) {
				match.addClassifier(current);
			}
		}
		return match;
	}

	/**
	 * @return The classifiers that act: in a plain set, all of them
	 */
	public ClassifierSet getActionSet() {
		return this;
	}

	/**
	 * @return The classifiers, one a line
	 */
	public String toString() {
		StringBuffer s = new StringBuffer();
		Iterator iter = getIterator();
		while (iter.hasNext()) {
			s.append(iter.next()).append('\n');
		}
		return s.toString();
	}
}
