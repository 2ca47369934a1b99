package qualaVo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Random;

/**
 * A duck: a moving, harmless entity with no classifier, that wanders at
 * random.
 */
public class AgentDuck extends Entity {

	/** Length of a step */
	private static final double SPEED = 1;

	/** The random generator of the simulation */
	private Random generator;

	/** Direction of the walk (an angle) */
	private double heading;

	public AgentDuck(Random generator, Arena arena, String name) {
		super(generator, arena, name, 10);
		this.generator = generator;
		heading = 2 * Math.PI * generator.nextDouble();
		moving = true;
		color = Color.ORANGE;
	}

	/**
	 * Turn a little at random and walk on, kept away from the wall.
	 */
	public void move(Arena arena, Entity[] all, int nb, Graphics2D g) {
		heading += 0.3 * generator.nextGaussian();
		Vector2D v = new Vector2D(SPEED * Math.cos(heading), SPEED * Math.sin(heading));
		moveBy(Vector2D.getCorrectedVector(v, arena, this, g));
	}
}
