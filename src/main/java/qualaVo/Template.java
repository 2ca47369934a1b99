package qualaVo;

import qualaVo.graphics.G_Panel;

/**
 * An abstract class to have several {@link qualaVo.Template}-s of
 * {@link qualaVo.ClassifierComponent}-s for {@link qualaVo.Classifier}-s.
 * <br/>
 * You will have to implement some methods (and possibly create two 
 * {@link G_Panel}s you can obtain through the methods 
 * {@link qualaVo.Template#getPanConditions()} and 
 * {@link qualaVo.Template#getPanActions()}).
 * <br/>
 * In classes inheriting from this class, you must initialize
 * <i>NB_BITS_ACTION</i>, <i>NB_BITS_CONDITION</i>, <i>name</i>, 
 * <i>nbPartsCondition</i>, <i>nbPartsAction</i>, <i>conditions[]</i> and 
 * <i>actions[]</i> in the constructor. 
 */
public abstract class Template {
	
	/** Number of bits used in <i>Conditions</i> */
	protected int NB_BITS_CONDITION;
	
	/** Number of bits used in <i>Actions</i> */
	protected int NB_BITS_ACTION;
	
	/** Name for this template */
	protected String name; 
	
	/** Number of {@link ClassifierComponent}s in a Condition in this template */
	protected int nbPartsCondition;
	
	/** Number of {@link ClassifierComponent}s in an Action in this template */
	protected int nbPartsAction;
	
	/** Conditions for this template (These are {@link ClassifierComponent}s
	 * which can be included in {@link Classifier}s */
	protected ClassifierComponent[] conditions;
	
	/** Actions for this template (These are {@link ClassifierComponent}s which
	 * can be included in {@link Classifier}s */
	protected ClassifierComponent[] actions;
	
	/**
	 * Returns the name of this template (to display in the UI).
	 * @return Name of this template as a String (without space please!) 
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of this template (to display in the UI).
	 */
	public void setName(String n) {
		name = n;
	}
	
	/**
	 * @return The number of different parts in a condition in a {@link 
	 * Classifier} (<i>actually the number of {@link ClassifierComponent}s</i>
	 * embedded in {@link Classifier}-s).
	 */
	public int getNbPartsCondition() {
		return nbPartsCondition;
	}
	
	/**
	 * Implement this method to return the number of possible actions using this
	 * template.
	 * @return Number of possible actions using this template
	 */
	public abstract int getNbPossibleActions();
	
	/**
	 * Returns the minimum number of actions required for an AgentLearning in
	 * the group (at each time step) to avoid the system converges for covering.
	 * @return Minimum number of actions to avoid the population of Agents
	 * converging to covering
	 */
	public abstract int getMinNbActions();

    
	/**
	 * Test if a particular condition is met (in 
	 * <i>Entity other</i>, optionally using the state of the Agent also). 
	 * @param i No of the element in the Condition.
	 * @param other A particular Entity (i.e the Agent). 
	 * @return String Condition as String "1", "0" or "#"
	 */
	public abstract String testCondition(int i, Entity other);


	/**
	 * Test all the possible conditions (in other), using
	 * {@link #testCondition(int, Entity)}. 
	 * @param other A particular Entity (i.e the Agent). 
	 * @return The actual condition as a sequence of all the condition tests
	 * as "1", "0" or "#"
	 */
	public String testCondition(Entity other) {
		// Parts are tested in index order, so each character position follows the conditions
		// array. With TemplateRSP, a moving, non-dangerous entity gives "10".
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < this.getNbPartsCondition(); i++){
			s.append(this.testCondition(i, other));
		}
		return s.toString();
	}

	/**
	 * Transform a {@link Classifier} (action) into a Vector (<i>in 
	 * coordinates</i>).
	 * @param rul A Classifier. (we just want the action part, not
	 * the condition)
	 * @param me Entity From which we want the vector.
	 * @param other Entity To which we want the vector. 
	 * @return {@link Vector2D Vector} Vector converted.
	 */
	public abstract Vector2D getVectorFromAction(Classifier rul, Entity me, Entity other);
	
	/**
	 * Transform the resulting set of {@link Classifier}s into a {@link Vector2D
	 * Vector} (<i>in coordinates</i>).
	 *  @param cs Array of classifiers.
	 * @param me Entity for which we want the vector.
	 * @param other Other Entity (using this template) that me sees. 
	 * @return {@link Vector2D Vector} Vector converted.
	 */
	public Vector2D getVectorFromActions(Classifier[] cs, 
			Entity me, Entity other) {
		// The result is the sum of each classifier's vector. An empty array returns the Vector2D
		// built by its no-argument constructor.
		Vector2D result = new Vector2D();
		if (cs.length > 0) {
			for (int i = 0; i < cs.length; i++) {
				Vector2D current = this.getVectorFromAction(
										cs[i], me, other);
				result.add(current);
			}
			return result;
		} else return result;
	}
	
	/**
	 * Returns the UI for the part with the conditions.
	 * @return The UI for the part with the conditions.
	 */
	public abstract G_Panel getPanConditions();
	
	/**
	 * Returns the UI for the part with the actions.
	 * @return The UI for the part with the actions.
	 */
	public abstract G_Panel getPanActions();
	
	/**
	 * Update the UI (<i>values</i> to the last given value).
	 */
	public abstract void updateValuesUI();
	
	/**
	 * Get the ith Action in Classifier.
	 * @param i No of the element in the Action.
	 * @return ClassifierComponent
	 */
	public ClassifierComponent getAction(int i) {
		// An out-of-range index prints a message and returns null, so callers must check.
		if ((i >= 0) && (i < nbPartsAction)) {
			return actions[i]; 
		} else {
			System.out.println("Action out of range.");
			return null;
		}
	}
	
	/**
	 * @return The table of conditions (these are {@link ClassifierComponent}s
	 * which can be included in {@link Classifier}s.		
	 */
	public ClassifierComponent[] getConditions() {
		// The array itself is returned, so changes made by a caller alter this template.
		return conditions;
	}
	
	/**
	 * @return The table of actions (these are {@link ClassifierComponent}s
	 * which can be included in {@link Classifier}s). 		
	 */
	public ClassifierComponent[] getActions() {
		return actions;
	}
	
	/**
	 * @return The number of bits used in Conditions of {@link Classifier}s and
	 * {@link ClassifierComponent}s. 		
	 */
	public int getNbBitsCondition() {
		return NB_BITS_CONDITION;
	}
	
	/**
	 * @return The number of bits used in Actions of {@link Classifier}s and
	 * {@link ClassifierComponent}s. 		
	 */
	public int getNbBitsAction() {
		return NB_BITS_ACTION;
	}

	/**
	 * Returns the ith condition (i from 0 to nbPartsCondition - 1).
	 * @param i No of the element in the Condition.
	 * @return ClassifierComponent
	 */ 
	public ClassifierComponent getCondition(int i) {
		// Valid indexes are 0 to nbPartsCondition - 1. Any other value prints a message and
		// returns null.
		if ((i >= 0) && (i < nbPartsCondition)){
			return conditions[i]; 
		} else {
			System.out.println("Condition out of range.");
			return null;
		}
	} 	
}
