package qualaVo;

/**
 * Actions are three bits: direction, then two scale bits. Without a collision-prevention bit, the
 * denominator is always the squared distance.
 */
public class TemplateRSPVerySimple extends TemplateRSP{
    

    /***
     * Template of the Rock_Scissors_Paper Experiment
     * 
     */
    public TemplateRSPVerySimple() {
      
        // Step 0: Configure the parameters of this class
        NB_BITS_CONDITION = 2; // nb_bits condition

        NB_BITS_ACTION = 3; // nb_bits action
        MIN_SCALE = 0;
        STEP_SCALE = 2000;
        
        MIN_NB_ACTIONS_TO_AVOID_COVERING = 0;
        // Step 1: Initialise attributes
        name="TemplateRSPVerySimple";
        nbPartsCondition = 2;
        conditions = new ClassifierComponent[nbPartsCondition];
   
        // first part of the condition
        String strExpMov[] = {"0 [Not moving]","1 [Moving]","# [Both]"};
        ClassifierComponent movC = new ClassifierComponent("", false, false, strExpMov, 1,false);
        
        // second part
        String strExpDang[] = {"0 [Friend]","1 [Dangerous]","# [Both]"};
        ClassifierComponent dangC = new ClassifierComponent("", false, false, strExpDang, 1,false);
        

        // Initialise condition
        conditions[0] = movC;
        conditions[1] = dangC;
        
        // Step 2: the action's component
        nbPartsAction = 2;
        actions = new ClassifierComponent[nbPartsAction];
        String strMov[] = {"0 [Towards]","1 [Opposite direction]"};
        ClassifierComponent dirC = new ClassifierComponent("Direction ?", true, false,
                        strMov, 1, false);
        String strScale[] = {"00","01","10","11"};
        ClassifierComponent scaleC = new ClassifierComponent("Scale ?", true, false,
                        strScale, 2, false);
        // initialise the action
        actions[0] = dirC;
        actions[1] = scaleC;
    }
    
    /***
     * Function that translates an action (using a template) to a movement (a VECTOR)
     * Takes into consideration the agent and the other entity that corresponds to
     * the classifier (to estimate the distance)
     */
    public Vector2D getVectorFromAction(Classifier classifier,Entity me, Entity otherEntity) {
        // This trace is only printed when PRINT_MODE exceeds 8.
        if (Config.PRINT_MODE > 8) System.out.println("TemplateRSPVerySimple - GetVectorFromAction:"+classifier.getAction());
        
      
        String action = classifier.getAction();
        String angle = action.substring(0,1);
        // The action needs at least three characters: index 0 is direction, 1-2 scale.
        String scale = action.substring(1,3);
      
        Vector2D r = new Vector2D();
        r.setUnitVector(me.getCoord(),otherEntity.getCoordNearTo(me));
        double distToEntity = me.distanceTo(otherEntity.getCoordNearTo(me));
        double den = distToEntity * distToEntity;

        // This floor bounds the magnitude when the agent is on or next to the entity: at most
        // 6000/5 = 1200.
        if (den < 5) den = 5;
      
        int intAngle = Utils.getValueFromBits(angle);
        
        // A '#' direction bit yields -1, which matches no case, so the vector keeps pointing
        // towards the entity.
        switch (intAngle){
            
            case 0: // towards
                break;
            case 1: // opposite
                r.opposite();
                break;
        
        }
      
        // The scale bits "00".."11" give 0, 2000, 4000 or 6000. A '#' in them yields -1, giving
        // -2000.
        double valScale = MIN_SCALE+(STEP_SCALE*Utils.getValueFromBits(scale));
        // The magnitude falls with the square of the distance: scale "01" at distance 10 gives
        // 2000/100 = 20.
        r.multiplyByConstant(valScale/den);
       
        return r;
    } 
}
