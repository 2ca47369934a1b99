package qualaVo;

import java.awt.Color;
import java.util.Random;

/**
 * The program-made robot: a moving, dangerous agent with fixed rules that
 * chases the moving friends. It does not learn.
 */
public class AgentClassifierAutomatic extends Agent {

	public AgentClassifierAutomatic(Random generator, Arena arena, String name) {
		super(generator, arena, name, new TemplateRSPVerySimple());
		moving = true;
		dangerous = true;
		color = Color.RED;
		behaviour.addClassifier(new Classifier("10", "011", "chasing moving friends"));
		behaviour.addClassifier(new Classifier("01", "101", "repelled by the wall"));
	}
}
