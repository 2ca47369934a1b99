package qualaVo;

import java.awt.Graphics2D;
import java.util.Random;

/**
 * An entity that acts on classifier rules: for every other entity and for the
 * wall, the rules of its real behaviour that match what it perceives give a
 * vector, and it moves along their sum.
 */
public abstract class Agent extends Entity {

	/** Size of an agent's body */
	protected static final int SIZE = 10;

	/** Longest move in one time step */
	protected static final double MAX_SPEED = 2;

	/** Template of the rules */
	protected Template template;

	/** The real behaviour: the rules this agent acts on */
	protected ClassifierSet behaviour;

	/**
	 * An agent at a random place, with no rules yet.
	 */
	protected Agent(Random generator, Arena arena, String name, Template t) {
		super(generator, arena, name, SIZE);
		template = t;
		behaviour = new ClassifierSet(t);
	}

	public Template getTemplate() {
		return template;
	}

	/**
	 * @param which 0 for the real behaviour (the rules it acts on)
	 * @return The behaviour asked for, null where the agent has none
	 */
	public ClassifierSet getBehaviour(int which) {
		return (which == 0) ? behaviour : null;
	}

	/**
	 * Move along the sum of the vectors that the rules give for every other
	 * entity and for the wall, kept to a sensible speed and away from the wall.
	 */
	public void move(Arena arena, Entity[] all, int nb, Graphics2D g) {
		Vector2D v = perceive(arena);
		for (int i = 0; i < Math.min(nb, all.length); i++) {
			if (all[i] != this) {
				v.add(perceive(all[i]));
			}
		}
		if (v.getNorm() > MAX_SPEED) {
			v.multiplyByConstant(MAX_SPEED / v.getNorm());
		}
		moveBy(Vector2D.getCorrectedVector(v, arena, this, g));
	}

	/**
	 * @param other An entity (or the wall)
	 * @return The vector that the rules matching <i>other</i> give
	 */
	protected Vector2D perceive(Entity other) {
		String state = template.testCondition(other);
		ClassifierSet acting = behaviour.getMatchSet(state).getActionSet();
		return template.getVectorFromActions(acting.getClassifiers(), this, other);
	}
}
