package qualaVo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class ZClassifierSet extends ClassifierSet {
  public ZClassifierSet(Template t) {
    this(t, false);
  }
  
  public ZClassifierSet(Template t, boolean isSort) {
    super(t, isSort);
  }
  
  /**
   * This builds a classifier set with random classifiers.
   * 
   * @param t
   *        - The template to use
   * @param initialSize
   *        - the number of classifiers
   */
  public ZClassifierSet(Template t, int initialSize) {
    this(t);
    for (int i = 0; i < initialSize; i++) {
      // Each random classifier starts at the default strength of 5000.0.
      addClassifier(new ZClassifier(t.getNbBitsCondition(), t.getNbBitsAction()));
    }
  }

  /**
   * This builds a classifier set starting with the given classifier several times.
   * 
   * @param t
   *        - The template to use
   * @param initialSize
   *        - the number of classifiers
   * @param init
   *        - a start classifier, to set initial condition & classifier (but not strength, or
   *        identity)
   */
  public ZClassifierSet(Template t, int initialSize, ZClassifier init) {
    this(t);
    for (int i = 0; i < initialSize; i++) {
      // Each copy is a new object with init's condition and action and the default strength.
      addClassifier(new ZClassifier(init));
    }
  }

  /**
   * Builds the match set, applying covering when fewer than the minimum number of actions are
   * covered.
   * 
   * @param state
   *        - the state to match
   * @param pop
   *        - the population new covering classifiers are added to
   * @return a new ClassifierSet
   */
  public ZClassifierSet getMatchSet(String state, ZClassifierSet pop) {
    // Unsorted result; covering classifiers made below go into both this result and pop.
    ZClassifierSet satisfiedClassifiers = new ZClassifierSet(getTemplate(), false);
    int nbOfActions = getTemplate().getNbPossibleActions();
    boolean[] actionCovered = new boolean[nbOfActions];

    // Init setbits to false
    for (int i = 0; i < actionCovered.length; i++) {
      actionCovered[i] = false;
    }

    Iterator iter = getIterator();
    while (iter.hasNext()) {
      ZClassifier cl = (ZClassifier) iter.next();
      // The action bits are read as an index, which must be below getNbPossibleActions().
      if (cl.match(state)) {
        satisfiedClassifiers.addClassifier(cl);
        // mark that this action is covered
        actionCovered[Utils.getValueFromBits(cl.getAction())] = true;
      }
    }

    Vector v = new Vector();
    for (int i = 0; i < actionCovered.length; i++) {
      if (!actionCovered[i]) v.addElement(new Integer(i));
    }

    // Example: 4 possible actions, 1 covered, minimum 3: v holds 3, so 3 - (4 - 3) = 2 covering
    // classifiers are made.
    int nbActionsStillToCover = getTemplate().getMinNbActions() - (nbOfActions - v.size());

    if (nbActionsStillToCover > 0) {
      for (int j = 0; j < nbActionsStillToCover; j++) {
        // Uniform choice among uncovered actions; removing the choice at the end of the loop keeps
        // an action from being covered twice. getMinNbActions() must not exceed
        // getNbPossibleActions(), or v runs empty.
        int curActToCover = (int) (ZCSConfig.drand() * v.size());
        String act = Utils.getBitsFromValue((Integer) v.elementAt(curActToCover), getTemplate().getNbBitsAction());
        // Covering classifiers start at pop's current average strength; an empty pop gives NaN.
        double strength = pop.getAverageStrength();
        // The condition is built from state with '#' or state's own characters.
        ZClassifier newCl = new ZClassifier(strength, state, act);
        if (Config.PRINT_MODE > 5) System.out.println("Covering ! New: " + newCl);
        // Adding can first remove roulette-chosen classifiers from pop to stay within maxPopSize.
        pop.addClassifierMaintainingSize(newCl);
        satisfiedClassifiers.addClassifier(newCl);
        v.removeElementAt(curActToCover);
      }
      return satisfiedClassifiers;
    }// if nbActionsStillToCover>0
    // else if already enough actions are covered;
    return satisfiedClassifiers;
  }// getMatchSet end

  /**
   * Get an action set of nbOfClassifier randomly selected (without replacement)
   * 
   * @param nbOfClassifiers
   *        - the number of classifiers to select
   * @return the selected set, or this set if it is too small
   */
  public ZClassifierSet getRandomActionSet(int nbOfClassifiers) {
    // When the set is too small, this set itself is returned, not a copy.
    if (getSize() >= nbOfClassifiers) {
      ZClassifierSet result = new ZClassifierSet(getTemplate(), false);

      // Draws from a copy of the list, so this set keeps all its classifiers.
      Vector v = new Vector(classifiers);
      for (int j = 0; j < nbOfClassifiers; j++) {
        int curClassToSelect = (int) (ZCSConfig.drand() * v.size());
        result.addClassifier((ZClassifier) v.elementAt(curClassToSelect));
        v.removeElementAt(curClassToSelect);
      }
      return result;
    }// if AS size>=nbOfClassifiers end
    else // if AS doesn't contain enough classifier for an actionSet to exist
      return this;
  }// getRandomActionSet() end
  
  @Override
  public ClassifierSet getActionSet() {
    return getRWActionSet(1);
  }
  
  /**
   * Get an action set of nbOfClassifier have been selected by Roulette Wheel
   * 
   * @param nbOfClassifiers
   *        - the number of classifiers to select
   * @return the selected set, or this set if it is too small
   */
  public ZClassifierSet getRWActionSet(int nbOfClassifiers) {
    if (getSize() >= nbOfClassifiers) {
      ZClassifierSet result = new ZClassifierSet(getTemplate(), false);
      for (int i = 0; i < nbOfClassifiers; i++) {
        ZClassifier toAdd = selectClassifierRW();
        // Redraws until a classifier not yet in result comes up, so at least nbOfClassifiers
        // classifiers need positive strength.
        while (result.contains(toAdd))
          toAdd = selectClassifierRW();
        result.addClassifier(toAdd);
      }
      return result;
    }// if AS size>=nbOfClassifiers end
    else // if AS doesn't contain enough classifier for an actionSet to exist
      return this;
  }// getRWActionSet() end

  /**
   * Each classifier pays 10% of its strength into a bucket, capped at maxReward / (0.4 * size);
   * reward plus 60% of the bucket is then shared equally and the other 40% is lost. Example: two
   * classifiers at 5000, maxReward and reward 1000: cap 1250, each pays 500, bucket 1000, each
   * gets (1000 + 600) / 2 = 800 and ends at 5300. An empty set changes nothing.
   */
  public void updateSet(double reward, double maxReward) {
    double bucket = 0.0;
    Iterator iter = getIterator();
    while (iter.hasNext()) {
      ZClassifier current = (ZClassifier) iter.next();
      // Strength is read and written under the classifier's own lock so concurrent updates of the
      // same object are not lost.
      synchronized (current) {
        double giveToBucket = ZCSConfig.beta * current.getStrength();
        if (giveToBucket > maxReward / (0.4 * getSize())) giveToBucket = maxReward / (0.4 * getSize());
        bucket += giveToBucket;
        current.addStrength(-giveToBucket);
      }
    }
    iter = getIterator();
    // The share needs the full bucket, hence a second pass over the set.
    double toAddToEach = (reward + ZCSConfig.gamma * bucket) / getSize();
    while (iter.hasNext()) {
      ZClassifier current = (ZClassifier) iter.next();
      synchronized (current) {
        current.addStrength(toAddToEach);
        if (Config.PRINT_MODE > 4 || ((toAddToEach > 3000) && (Config.PRINT_MODE > 2)))
          System.out.println("-Classifier :" + current + " added to S:" + toAddToEach);
      }
    }
  }

  /**
   * An empty set gives 0 / 0, which is NaN.
   */
  private double getAverageStrength() {
    double totalStrength = getSumStrength();
    return totalStrength / getSize();
  }

  private double getSumStrength() {
    double totalStrength = 0;
    Iterator i = getIterator();
    while (i.hasNext())
      totalStrength += ((ZClassifier) i.next()).getStrength();
    return totalStrength;
  }

  private boolean isActionCovered(String act) {
    Iterator iter = getIterator();
    while (iter.hasNext()) {
      Classifier current = (Classifier) iter.next();
      if (current.getAction().equals(act)) return true;
    }
    return false;
  }

  /**
   * Run a GA on this set & add the offspring to the given classifier set, every 100 time steps.
   */
  public void runGA(int timeSteps, String state, ZClassifierSet pop) {
    // The int is compared with theta_GA (100.0) after widening: step 300 runs the GA, step 250
    // returns.
    if (getSize() == 0 || timeSteps % ZCSConfig.theta_GA != 0.0) return;
    if (Config.PRINT_MODE > 3) System.out.println(timeSteps + "->GA Launched.");
    
    // If the action set is only one classifier, I cannot run a GA
    if (getSize() < 2) return;
    
    ZClassifier cl1P, cl2P;
    // With exactly two classifiers both are taken in order, with no roulette draws.
    if (getSize() != 2) {
      cl1P = selectClassifierRW();
      cl2P = selectClassifierRW();

      // cl1 is different from Cl2
      while (cl1P.equals(cl2P))
        cl2P = selectClassifierRW();
    } else {
      Iterator iter = getIterator();
      cl1P = (ZClassifier) iter.next();
      cl2P = (ZClassifier) iter.next();
    }
    if (Config.PRINT_MODE > 4) {
      System.out.println("Selected : " + cl1P);
      System.out.println("Selected : " + cl2P);
    }
    // Parents keep their strength; children start at the default and are overwritten with half of
    // each parent's strength.
    ZClassifier cl1 = new ZClassifier(cl1P);
    ZClassifier cl2 = new ZClassifier(cl2P);
    cl1.setStrength(cl1P.getStrength() / 2);
    cl2.setStrength(cl2P.getStrength() / 2);
    // When crossover changed the conditions, both children get the mean: parents at 6000 and 2000
    // give 3000 and 1000, then 2000 each.
    if (cl1.onePointCrossover(cl2)) {
      double totalStrength = cl1.getStrength() + cl2.getStrength();
      cl1.setStrength(totalStrength / 2);
      cl2.setStrength(totalStrength / 2);
    }
    if (Config.PRINT_MODE > 4) {
      System.out.println("After crossover : " + cl1);
      System.out.println("After crossover : " + cl2);
    }
    // An empty state selects free mutation; otherwise conditions toggle only between '#' and the
    // state's characters.
    if (state.equals("")) {
      cl1.applyMutation(cl1.getAction().length());
      cl2.applyMutation(cl2.getAction().length());
    } else {
      cl1.applyMutation(state, cl1.getAction().length());
      cl2.applyMutation(state, cl2.getAction().length());
    }
    if (Config.PRINT_MODE > 4) {
      System.out.println("After mutation : " + cl1);
      System.out.println("After mutation : " + cl2);
    }
    // Each add can delete from pop by roulette wheel, including the first child while the second
    // is added.
    pop.addClassifierMaintainingSize(cl1);
    pop.addClassifierMaintainingSize(cl2);
  }// runGA() end

  /**
   * Roulette Wheel Selection
   * 
   * @return a ZClassifier proportionally to its strength
   */
  private ZClassifier selectClassifierRW() {
    if (getSize() == 0) {
      System.out.println("ERROR [Roulette Wheel : empty set !]");
      return null;
    }
    Iterator iter = getIterator();
    double sumStrengths = getSumStrength();
    double currentSum = 0;
    // Picks the first classifier whose cumulative share of strength exceeds the draw: strengths 1
    // and 3 with draw 0.3 give 0.25 then 1.0, so the second is chosen. Strengths are assumed
    // non-negative.
    double choicePoint = ZCSConfig.drand();
    ZClassifier current;
    while (iter.hasNext()) {
      current = (ZClassifier) iter.next();
      double myProbaToBeSelected = current.getStrength() / sumStrengths;
      currentSum += myProbaToBeSelected;
      if (currentSum > choicePoint) return current;
    }
    return null;
  }

  /**
   * Get the classifier that is identical to the given classifier from this set.
   * 
   * @param newCl
   *        - the classifier to look for
   * @return null if no identical classifier is found.
   */
  private ZClassifier getIdenticalClassifier(ZClassifier newCl) {
    Iterator iter = getIterator();
    ZClassifier current;
    while (iter.hasNext()) {
      current = (ZClassifier) iter.next();
      if (newCl.isIdentical(current)) return current;
    }
    return null;
  }

  /**
   * Add classifier, repeatedly using Roulette Wheel if classifiers must be removed because of set
   * size too big.
   * 
   * @param classifier
   *        - the classifier to add
   */
  private void addClassifierMaintainingSize(ZClassifier classifier) {
    // Delete classifiers while the pop is too big. Only this method enforces the cap; the
    // constructors and plain addClassifier can go beyond it.
    while (getSize() + 1 > ZCSConfig.maxPopSize)
      removeClassifierRW();
    // The loop leaves at most maxPopSize - 1 classifiers, so the set holds at most maxPopSize
    // after the add.
    super.addClassifier(classifier);
  }

  /**
   * Remove a Classifier selected by Roulette Wheel, weaker classifiers being more likely.
   * 
   * @return true if a classifier was removed, false otherwise.
   */
  private boolean removeClassifierRW() {
    double sum = getSumStrength();
    double sumParts = 0;
    Iterator iter = getIterator();
    while (iter.hasNext()) {
      ZClassifier current = (ZClassifier) iter.next();
      // The weight sum / strength is inverse to strength: strengths 1000 and 3000 give 4 and 4/3,
      // so probabilities 0.75 and 0.25. Strengths must be nonzero.
      double myPart = sum / current.getStrength();
      sumParts += myPart;
    }
    double choicePoint = ZCSConfig.drand(); // in [0;1[
    iter = getIterator();
    double currentSum = 0;
    while (iter.hasNext()) {
      ZClassifier current = (ZClassifier) iter.next();
      double myPart = sum / current.getStrength();
      double myProbaToBeSelected = myPart / sumParts;
      currentSum += myProbaToBeSelected;
      if (currentSum > choicePoint) {
        removeClassifier(current);
        return true;
      }
    }
    // Reached only when rounding keeps the cumulative sum at or below the draw; the caller's loop
    // then draws again.
    return false;
  }

  /**
   * Remove the given classifier if it is in this set.
   * 
   * @param classifier
   *        - the classifier to remove
   * @return true if it was removed
   */
  private boolean removeClassifier(ZClassifier classifier) {
    // A classifier not in this set returns false and leaves the set untouched.
    if (contains(classifier)) {
      super.removeClassifier(classifier);
      return true;
    } else return false;
  }
  
  /**
   * Return all classifiers in the set, sorted by ascending strength.
   * 
   * @param nbFromTop
   *        - the number of top classifiers wanted (the whole sorted array is returned)
   * @return the sorted classifiers.
   */
  public ZClassifier[] giveBestClassifiers(int nbFromTop) {
    // nbFromTop is not used here; the whole array is sorted ascending, strongest last.
    ZClassifier[] array = (ZClassifier[]) classifiers.toArray(new ZClassifier[0]);
    Arrays.sort(array);
    return array;
  }

  public void printBestInSet(int nbFromTop) {
    System.out.println("Averages:");
    System.out.println("Strength: " + getAverageStrength() + " Nb Classifiers: " + getSize());
    ZClassifier[] best = giveBestClassifiers(nbFromTop);
    // Prints the last nbFromTop entries, the strongest; nbFromTop must not exceed the set's size.
    for (int j = best.length - nbFromTop; j < best.length; j++) {
      best[j].printClassifier();
    }
  }
}// ZClassifierSet end
