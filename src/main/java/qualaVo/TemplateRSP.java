package qualaVo;

import qualaVo.graphics.G_Panel;
import qualaVo.graphics.G_TemplatePanActions;
import qualaVo.graphics.G_TemplatePanConditions;

/**
 * Template of rules (for Conditions and Actions) of the RSP experiment.
 * <br>It also includes a part for preventing collisions.
 * <br/>
 * The <i>conditions</i> and <i>actions</i> are filled in the constructor.
 */
public class TemplateRSP extends Template {
	
	/** Minimum reference scale for an action */
	protected int MIN_SCALE = 500;
	
	/** Step to move the scale */
	protected int STEP_SCALE = 500;
	
	/** Only in TemplateRSP class (it depends of the potential population of 
	 *agents (and their behaviours)!) EMPIRICAL (and it is hard to choose a
	 * good one) */
	protected int MIN_NB_ACTIONS_TO_AVOID_COVERING = 4;
	
	/**
	 * The bit counts must add up. There are two 1-bit conditions, giving 2, and actions of 2 + 4 +
	 * 1 = 7 bits, which getVectorFromAction slices as [0,2), [2,6) and [6,7).
	 */
	public TemplateRSP() {
		NB_BITS_CONDITION = 2;
		//WARNING! Don't forget to change NB_BITS_ACTION ! 
		NB_BITS_ACTION = 7; 
		name = "TemplateRSP";
		nbPartsCondition = 2; 
		conditions = new ClassifierComponent[nbPartsCondition];
		//	 the 2 conditions:
		// 	- is moving 
		// 	- is dangerous
		String[] mov = { "0 [Not moving]", "1 [Moving]", "# [Both]" };
		ClassifierComponent c1 = new ClassifierComponent("", false, 
										false, mov, 1, false);
		String[] dang = { "0 [Not dangerous]", "1 [Dangerous]", "# [Both]" };
		ClassifierComponent c2 = new ClassifierComponent("", false, 
				false, dang, 1, false);
		// Creation of the tab of conditions
		conditions[0] = c1;
		conditions[1] = c2;
		// the 3 actions:
		// - direction (angle)
		// - scale (intensity)
		// - prevent from collision (0 no; 1 - yes)
		nbPartsAction = 3; 
		actions = new ClassifierComponent[nbPartsAction];
		String[] directions = { "00 [Towards]", "01 [On the right]", 
								"10 [Opposite direction]", "11 [On the left]"};
		ClassifierComponent a1 = new ClassifierComponent("Direction ?", 
														 true, false, directions, 2, false);
		
		// 4 bits for scale
		String[] scale = { "0000", "0001", "0010", "0011", "0100", "0101", 
						   "0110", "0111","1000", "1001", "1010", "1011", 
						   "1100",  "1101", "1110", "1111"};
		ClassifierComponent a2 = new ClassifierComponent("Scale ?", 
														 true, false, scale, 4, false);
		// 1 bit for preventing collisions
		ClassifierComponent a3 = new ClassifierComponent(
				"Preventing Collisions ?", true);
		// Creation of the tab of actions
		actions[0] = a1;
		actions[1] = a2;
		actions[2] = a3;
	}
	
	public String testCondition(int i, Entity other) {
		switch (i) {
			case 0: if (other.isMoving()) return "1"; else return "0";
			case 1: if (other.isDangerous()) return "1"; else return "0";
		default: return "#";
		}
	}
	
	public Vector2D getVectorFromAction(Classifier rul, Entity me, Entity other) { 
		int preventCollValue = other.getSize() + 10;
		String action = rul.getAction();
		String angle = action.substring(0, 2);
		// The action string must hold at least 7 characters, or substring throws
		// StringIndexOutOfBoundsException.
		String scale = action.substring(2, 6);
		String preventColl = action.substring(6, 7);
		Vector2D result = new Vector2D();
		// The unit vector is computed directly from the coordinates
		// with Vector2D.setUnitVector()
		result.setUnitVector(me.getCoord(), 
				other.getCoordNearTo(me));
		// The square of the distance is used
        double distToEntity = me.distanceTo(other.getCoordNearTo(me));
		// Magnitude is valScale / distance squared. If the scale bits evaluate to 3, valScale =
		// 500 + 500*3 = 2000, and at distance 20, den = 400 gives 5.
		double den = distToEntity*distToEntity;
		// With collision prevention and an other of size 10, the same case gives den = (20 + 20)^2
		// = 1600 and a magnitude of 1.25.
		if (preventColl.equals("1")) {
			// If we asked to prevent from collision, the distance is
			// increased by the size of the other entity
			den = Math.pow(distToEntity + preventCollValue, 2);
		}
		// This floor avoids dividing by zero or near zero when the two entities touch or overlap.
		if (den < 5) {
			den = 5;
		}
		int intAngle = Utils.getValueFromBits(angle);
		switch (intAngle) {
			case 0: break;
			// The left normal reversed gives the right-hand direction.
			case 1: result = result.getNormalLeft();
					result.opposite(); break; //right
			case 2: result.opposite(); break; // opposite direction
			case 3: result = result.getNormalLeft(); break; // left
		}
		double valScale = MIN_SCALE + STEP_SCALE*Utils.getValueFromBits(scale);
		result.multiplyByConstant(valScale/den);
		return result;
	}
	
	
	public int getNbPossibleActions() {
		// With 7 action bits this is 2^7 = 128.
		return (int) Math.pow(2, this.NB_BITS_ACTION);
	}
	
	public G_Panel getPanConditions() {
		return G_TemplatePanConditions.getInstance(this);
	}
	
	public G_Panel getPanActions() {
		return G_TemplatePanActions.getInstance(this);
	}
	
	public void updateValuesUI() {
		G_TemplatePanConditions.getInstance(this).updateValues();
		G_TemplatePanActions.getInstance(this).updateValues();
	}
	
	public int getMinNbActions() {
		return this.MIN_NB_ACTIONS_TO_AVOID_COVERING;
	}

	public int getMIN_NB_ACTIONS_TO_AVOID_COVERING() {
		return MIN_NB_ACTIONS_TO_AVOID_COVERING;
	}


	public int getMIN_SCALE() {
		return MIN_SCALE;
	}

	public int getSTEP_SCALE() {
		return STEP_SCALE;
	}

	public void setMIN_NB_ACTIONS_TO_AVOID_COVERING(int i) {
		MIN_NB_ACTIONS_TO_AVOID_COVERING = i;
	}

	public void setMIN_SCALE(int i) {
		MIN_SCALE = i;
	}

	public void setSTEP_SCALE(int i) {
		STEP_SCALE = i;
	}
}
