package qualaVo;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Classifier whose fitness is a single strength value; getValue and compareTo both use it.
 */
public class ZClassifier extends Classifier implements Serializable, Comparable {
  /**
   * Default strength for every constructor except the matching one, including the copy
   * constructor.
   */
  private double strength = ZCSConfig.strengthIni;

  public ZClassifier(String cond, String act) {
    super(cond, act);
  }

  /**
   * Random Constructor, for the start of the ZCS
   *
   * @param actionLength
   *        - the length of action's bits
   * @param situation
   *        - a state used to give a Matching condition
   */
  public ZClassifier(int actionLength, String situation) {
    // Each position is '#' with probability 0.3, otherwise the situation's own character, so the
    // condition has the situation's length.
    createMatchingCondition(situation);
    createRandomAction(actionLength);
  }

  /**
   * Matching Constructor, for the creation of matching classifiers
   *
   * @param strength
   *        - the initial strength
   * @param state
   *        - a state the condition is built to match
   * @param act
   *        - the action bits
   */
  public ZClassifier(double strength, String state, String act) {
    createMatchingCondition(state);
    this.action = act;
    setStrength(strength);
  }

  /**
   * Random Constructor, for the start of the ZCS
   *
   * @param condLength
   *        - the length of condition's bits
   * @param actionLength
   *        - the length of action's bits
   */
  public ZClassifier(int condLength, int actionLength) {
    createRandomCondition(condLength);
    createRandomAction(actionLength);
  }

  /**
   * Copies condition and action only; the copy keeps the default strength of 5000.0, so callers
   * set it afterwards.
   */
  public ZClassifier(ZClassifier clOld) {
    this.condition = new String(clOld.condition);
    this.action = new String(clOld.action);
  }

  private void createRandomCondition(int condLength) {
    char[] condArray = new char[condLength];
    for (int i = 0; i < condLength; i++) {
      // drand is drawn again for the second test, so a position is '#' with probability 0.3 and
      // '0' or '1' with 0.35 each.
      if (ZCSConfig.drand() < ZCSConfig.P_dontcare) condArray[i] = ZCSConfig.dontCare;
      else if (ZCSConfig.drand() < 0.5) condArray[i] = '0';
      else condArray[i] = '1';
    }
    this.condition = new String(condArray);
  }

  private void createMatchingCondition(String situation) {
    int condLength = situation.length();
    char[] condArray = new char[condLength];
    for (int i = 0; i < condLength; i++) {
      if (ZCSConfig.drand() < ZCSConfig.P_dontcare) condArray[i] = ZCSConfig.dontCare;
      else condArray[i] = situation.charAt(i);
    }
    this.condition = new String(condArray);
  }

  private void createRandomAction(int actionLength) {
    char[] actArray = new char[actionLength];
    for (int i = 0; i < actionLength; i++) {
      if (ZCSConfig.drand() < 0.5) actArray[i] = '0';
      else actArray[i] = '1';
    }
    this.action = new String(actArray);
  }

  /**
   * Single point crossover operator. Child strength should have been set to half his parent before
   * this method.
   *
   * @param cl
   *        - This method will change cl.
   */
  public boolean onePointCrossover(ZClassifier cl) {
    boolean changed = false;
    // Crossover happens with probability 0.8; otherwise nothing changes and false is returned.
    if (ZCSConfig.drand() < ZCSConfig.pX) {
      int length = condition.length(); // same as cl.condition.length()
      // sep1 lies in [0, length-1]: for length 6 and a draw of 0.5, positions 0 to 2 are swapped,
      // and a cut of 0 swaps nothing. cl's condition must be at least sep1 long.
      int sep1 = (int) (ZCSConfig.drand() * length);

      char[] cond1 = condition.toCharArray();
      char[] cond2 = cl.condition.toCharArray();
      // Only differing positions are swapped, so true means a condition really changed; actions
      // are never exchanged.
      for (int i = 0; i < sep1; i++) {
        if (cond1[i] != cond2[i]) {
          changed = true;
          char tmp = cond1[i];
          cond1[i] = cond2[i];
          cond2[i] = tmp;
        }
      }
      if (changed) {
        condition = new String(cond1);
        cl.condition = new String(cond2);
      }
    }
    return changed;
  }

  /**
   * Apply mutation to this classifier
   *
   * @param state
   *        - the environmental state (condition bits mutate between don't care and the state's
   *        bit)
   * @return true if the classifier changed
   */
  public boolean applyMutation(String state, int actionLength) {
    boolean changed = mutateCondition(state);
    if (mutateAction(actionLength)) changed = true;
    return changed;
  }

  /**
   * Apply mutation to this classifier
   *
   * @return true if the classifier changed
   */
  public boolean applyMutation(int actionLength) {
    boolean changed = mutateCondition();
    if (mutateAction(actionLength)) changed = true;
    return changed;
  }

  /**
   * Mutate this classifier (which must match the given state)
   *
   * @param state
   *        - the state the mutated condition keeps matching
   * @return - true if this classifier changed
   */
  private boolean mutateCondition(String state) {
    boolean changed = false;
    int condLength = condition.length();
    char[] cond = condition.toCharArray();
    char[] stateC = state.toCharArray();
    for (int i = 0; i < condLength; i++) {
      // Each position flips with probability 0.1 between '#' and the state's character, so only
      // '#' or the state's characters are written. state must be at least as long as the
      // condition.
      if (ZCSConfig.drand() < ZCSConfig.pM) {
        changed = true;
        if (cond[i] == ZCSConfig.dontCare) {
          cond[i] = stateC[i];
        } else cond[i] = ZCSConfig.dontCare;
      }
    }
    condition = new String(cond);
    return changed;
  }

  /**
   * Mutate this classifier
   *
   * @return - true if this classifier changed
   */
  private boolean mutateCondition() {
    boolean changed = false;
    int condLength = condition.length();
    char[] cond = condition.toCharArray();
    for (int i = 0; i < condLength; i++) {
      if (ZCSConfig.drand() < ZCSConfig.pM) {
        changed = true;
        double randChar = ZCSConfig.drand();
        // A chosen position moves to one of the two other symbols with even odds; changed is set
        // even for a character that is none of the three.
        switch (cond[i]) {
          case ZCSConfig.dontCare:
            if (Config.PRINT_MODE > 9) System.out.println("Don't care mutated into 0 or 1.");
            cond[i] = randChar < 0.5 ? '1' : '0';
            break;

          case '0':
            cond[i] = randChar < 0.5 ? '1' : ZCSConfig.dontCare;
            break;

          case '1':
            cond[i] = randChar < 0.5 ? '0' : ZCSConfig.dontCare;
            break;
          default:
            break;
        }
      }
    }
    condition = new String(cond);
    return changed;
  }

  /**
   * Mutate this classifier
   *
   * @return - true if this classifier changed
   */
  private boolean mutateAction(int actionLength) {
    boolean changed = false;
    char[] act = action.toCharArray();
    // Runs over actionLength, not action.length(), so the action must be at least that long. Any
    // character other than '0' becomes '0'.
    for (int i = 0; i < actionLength; i++) {
      if (ZCSConfig.drand() < ZCSConfig.pM) {
        changed = true;
        if (act[i] == '0') act[i] = '1';
        else act[i] = '0';
      }
    }
    if (changed && Config.PRINT_MODE > 4)
      System.out.println("Mutation ! Before:" + action + " After:" + new String(act));
    action = new String(act);
    return changed;
  }

  /**
   * Do these Classifier share identical condition and action ? We do not check the strength.
   *
   * @param cl
   *        - the classifier to compare with
   * @return true if condition and action are equal
   */
  public boolean isIdentical(ZClassifier cl) {
    // Strength is ignored, so classifiers with different strengths still count as identical.
    if (cl.condition.equals(this.condition) && cl.action.equals(this.action)) return true;
    return false;
  }

  public void printClassifier() {
    System.out.println(this);
  }

  public void printClassifier(PrintWriter pW) {
    pW.println(this);
  }

  @Override
  public String toString() {
    // The float cast only shortens the printed strength.
    return super.toString() + "\t Strength:" + ((float) strength);
  }

  @Override
  public double getStrength() {
    return strength;
  }

  @Override
  public double getValue() {
    return getStrength();
  }

  public void setStrength(double newStrength) {
    this.strength = newStrength;
  }

  public void addStrength(double amount) {
    strength += amount;
  }

  @Override
  public int compareTo(Object o) {
    ZClassifier z = (ZClassifier) o;
    if (this.equals(z)) return 0;
    // Ascending by strength; equal strengths give 0, so ties sort in any order.
    double diff = getStrength() - z.getStrength();
    if (diff != 0) return diff > 0 ? 1 : -1;
    return 0;
  }
}
