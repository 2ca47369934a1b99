package qualaVo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Point2D;

/**
 * The round arena, centred on the origin. It is also the wall that the agents
 * perceive: an entity that does not move and is dangerous.
 */
public class Arena extends Entity {

	/** Radius of the arena */
	private double radius;

	/**
	 * @param diameter Diameter of the arena
	 * @param size Thickness of the wall
	 */
	public Arena(int diameter, int size) {
		super("Wall", new Point2D.Double(0, 0), size);
		radius = diameter / 2.0;
		dangerous = true;
	}

	public double getRadius() {
		return radius;
	}

	/**
	 * @return True if a body of radius r at (x, y) lies inside the arena
	 */
	public boolean isInside(double x, double y, double r) {
		return coord.distance(x, y) + r <= radius;
	}

	/**
	 * @return The distance from a point to the wall
	 */
	public double distanceTo(Point2D p) {
		return Math.abs(radius - coord.distance(p));
	}

	/**
	 * @param me The entity looking at the wall
	 * @return The point of the wall nearest to <i>me</i>
	 */
	public Point2D getCoordNearTo(Entity me) {
		return closestPointTo(me.getCoord(), radius);
	}

	/**
	 * @param p A point
	 * @param r A radius
	 * @return The point <i>p</i> brought onto the circle of radius r around
	 * the centre (straight out from the centre)
	 */
	public Point2D closestPointTo(Point2D p, double r) {
		double d = coord.distance(p);
		if (d == 0) {
			return new Point2D.Double(coord.getX() + r, coord.getY());
		}
		return new Point2D.Double(coord.getX() + (p.getX() - coord.getX()) * r / d,
				coord.getY() + (p.getY() - coord.getY()) * r / d);
	}

	/**
	 * Paint the wall.
	 */
	public void paint(Graphics2D g) {
		int r = (int) radius;
		Stroke old = g.getStroke();
		g.setColor(Color.DARK_GRAY);
		g.setStroke(new BasicStroke(2));
		g.drawOval(-r, -r, 2 * r, 2 * r);
		g.setStroke(old);
	}

	/**
	 * Clear the drawing, paint the wall and the time step.
	 * @param g Graphics of the drawing (origin at the centre of the arena)
	 * @param timeStep The time step to show
	 */
	public void paintWithTimeSteps(Graphics2D g, int timeStep) {
		int corner = (int) radius + size;
		g.setColor(Color.WHITE);
		g.fillRect(-corner, -corner, 2 * corner, 2 * corner);
		paint(g);
		g.drawString("Time step: " + timeStep, -corner + 5, -corner + 15);
	}
}
