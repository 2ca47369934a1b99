package qualaVo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Random;

/**
 * The agent that the user drags with the mouse: it goes to the position held
 * in {@link Utils} (also while the simulation is paused). It is moving and
 * dangerous.
 */
public class AgentInteractive extends Entity {

	/** Holds the mouse position */
	private Utils utils;

	public AgentInteractive(Utils u, Random generator, Arena arena) {
		super(generator, arena, "R", 12);
		utils = u;
		moving = true;
		dangerous = true;
		color = Color.GREEN.darker();
	}

	/**
	 * Go to the mouse position, kept inside the arena.
	 */
	public void move(Arena arena, Entity[] all, int nb, Graphics2D g) {
		Point2D mouse = new Point2D.Double(utils.mouseGetX(), utils.mouseGetY());
		if (!arena.isInside(mouse.getX(), mouse.getY(), getRadiusBody())) {
			mouse = arena.closestPointTo(mouse, arena.getRadius() - getRadiusBody());
		}
		coord = mouse;
	}
}
