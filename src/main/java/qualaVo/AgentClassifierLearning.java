package qualaVo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Random;

import qualaVo.graphics.G_Panel;

/**
 * An agent that acts on its real behaviour and, beside it, learns it with a
 * ZCS population: for each entity it perceives, the classifier chosen by the
 * population is rewarded by how much its action agrees with the action of the
 * real rules.
 * <br>Behaviours: 0 the real one, 1 the learning population, 2 the expected
 * behaviour (the strongest classifiers of the population, strongest first).
 */
public class AgentClassifierLearning extends Agent {

	/** Maximum reward (all the action bits agree with the real rule) */
	public static final double MAX_REWARD = 2000;

	/** Number of classifiers in the expected behaviour */
	private static final int NB_BEST_TO_SHOW = 10;

	/** The learning population (ZCS) */
	private ZClassifierSet population;

	/** The expected behaviour */
	private ClassifierSet expected;

	/** Time steps done by this agent */
	private int ownTimeStep = 0;

	/** Sum of the rewards since the last plot */
	private double sumRewards = 0;

	/** Number of rewards since the last plot */
	private int nbRewards = 0;

	/**
	 * A learning agent on TemplateRSPVerySimple with default real rules.
	 */
	public AgentClassifierLearning(Random generator, Arena arena, String name) {
		this(generator, arena, name, new TemplateRSPVerySimple(), null);
		behaviour.addClassifier(new Classifier("10", "001", "attracted by moving friends"));
		behaviour.addClassifier(new Classifier("11", "111", "repelled by the robot"));
		behaviour.addClassifier(new Classifier("01", "110", "repelled by the wall"));
	}

	/**
	 * A learning agent with a given template and real behaviour (none: an
	 * empty one).
	 */
	public AgentClassifierLearning(Random generator, Arena arena, String name,
			Template t, ClassifierSet real) {
		super(generator, arena, name, t);
		if (real != null) {
			behaviour = real;
		}
		moving = true;
		color = Color.BLUE;
		population = new ZClassifierSet(t, ZCSConfig.maxPopSize);
		updateBehaviourToShow();
	}

	/**
	 * @param which 0 real behaviour, 1 learning population, 2 expected behaviour
	 */
	public ClassifierSet getBehaviour(int which) {
		switch (which) {
			case 1: return population;
			case 2: return expected;
			default: return super.getBehaviour(which);
		}
	}

	/**
	 * @return The real behaviour
	 */
	public ClassifierSet getBehaviour() {
		return behaviour;
	}

	public boolean isLearning() {
		return population != null;
	}

	public void move(Arena arena, Entity[] all, int nb, Graphics2D g) {
		ownTimeStep++;
		super.move(arena, all, nb, g);
	}

	/**
	 * Learn from what is perceived, then act on the real rules.
	 */
	protected Vector2D perceive(Entity other) {
		learn(template.testCondition(other));
		return super.perceive(other);
	}

	/**
	 * One learning step for a state: the population picks a classifier, which is
	 * rewarded by the share of its action bits equal to those of the first real
	 * rule matching the state; a state no real rule matches teaches nothing.
	 * @param state The perceived state
	 */
	private void learn(String state) {
		ClassifierSet real = behaviour.getMatchSet(state);
		if (real.getSize() == 0) {
			return;
		}
		String wanted = real.getClassifiers()[0].getAction();
		synchronized (population) {
			ZClassifierSet match = population.getMatchSet(state, population);
			ZClassifierSet actionSet = (ZClassifierSet) match.getActionSet();
			if (actionSet.getSize() == 0) {
				return;
			}
			String chosen = actionSet.getClassifiers()[0].getAction();
			int nbEqual = 0;
			for (int i = 0; i < wanted.length(); i++) {
				if (i < chosen.length() && chosen.charAt(i) == wanted.charAt(i)) {
					nbEqual++;
				}
			}
			double reward = MAX_REWARD * nbEqual / wanted.length();
			actionSet.updateSet(reward, MAX_REWARD);
			match.runGA(ownTimeStep, state, population);
			sumRewards += reward;
			nbRewards++;
		}
	}

	/**
	 * @return The mean reward since the previous call (0 if there was none)
	 */
	public double getAverageRewardFromLastPlot() {
		double average = (nbRewards == 0) ? 0 : sumRewards / nbRewards;
		sumRewards = 0;
		nbRewards = 0;
		return average;
	}

	/**
	 * The expected behaviour becomes the strongest classifiers of the
	 * population, strongest first.
	 */
	public void updateBehaviourToShow() {
		ClassifierSet best = new ClassifierSet(template, true);
		synchronized (population) {
			ZClassifier[] sorted = population.giveBestClassifiers(NB_BEST_TO_SHOW);
			for (int i = sorted.length - 1; i >= Math.max(0, sorted.length - NB_BEST_TO_SHOW); i--) {
				best.addClassifier(sorted[i]);
			}
		}
		expected = best;
	}

	/**
	 * Update the expected behaviour while the simulation runs.
	 * @param isRunning Is the simulation running?
	 * @param toUpdate A panel showing it, refreshed afterwards (may be null)
	 */
	public void requestUpdateBehaviourToShow(boolean isRunning, G_Panel toUpdate) {
		if (isRunning) {
			updateBehaviourToShow();
			if (toUpdate != null) {
				toUpdate.updateValues();
			}
		}
	}
}
