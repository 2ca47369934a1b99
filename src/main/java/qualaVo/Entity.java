package qualaVo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Random;

/**
 * What moves in, and bounds, the {@link Arena}: a body with a position, a size
 * and a colour, that the agents perceive.
 */
public abstract class Entity {

	/** Last id given to an entity */
	private static int lastId = 0;

	/** Unique id of this entity */
	private int id;

	/** Name of this entity */
	protected String name;

	/** Position (the arena is centred on the origin) */
	protected Point2D coord;

	/** Size (diameter) of the body */
	protected int size;

	/** Colour of the body */
	protected Color color = Color.BLACK;

	/** Is the name painted beside the body? */
	protected boolean paintName = false;

	/** Does it move? (first bit of the templates' conditions) */
	protected boolean moving = false;

	/** Is it dangerous? (second bit of the templates' conditions) */
	protected boolean dangerous = false;

	/**
	 * An entity at a given position.
	 */
	protected Entity(String name, Point2D coord, int size) {
		synchronized (Entity.class) {
			id = ++lastId;
		}
		this.name = name;
		this.coord = coord;
		this.size = size;
	}

	/**
	 * An entity at a random place inside the arena.
	 */
	protected Entity(Random generator, Arena arena, String name, int size) {
		this(name, null, size);
		double r = (arena.getRadius() - size) * Math.sqrt(generator.nextDouble());
		double angle = 2 * Math.PI * generator.nextDouble();
		coord = new Point2D.Double(r * Math.cos(angle), r * Math.sin(angle));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	public String toString() {
		return getClass().getSimpleName() + " " + name + " (id " + id + ")";
	}

	public Point2D getCoord() {
		return coord;
	}

	/**
	 * @param me The entity looking at this one
	 * @return The point of this entity nearest to <i>me</i>
	 */
	public Point2D getCoordNearTo(Entity me) {
		return coord;
	}

	/**
	 * @return The distance from this entity to a point
	 */
	public double distanceTo(Point2D p) {
		return coord.distance(p);
	}

	public int getSize() {
		return size;
	}

	public double getRadiusBody() {
		return size / 2.0;
	}

	public boolean isMoving() {
		return moving;
	}

	public boolean isDangerous() {
		return dangerous;
	}

	public void setColor(Color c) {
		color = c;
	}

	public void setPaintName(boolean b) {
		paintName = b;
	}

	/**
	 * Paint the body (a disc in its colour), and its name when asked.
	 */
	public void paint(Graphics2D g) {
		int r = (int) getRadiusBody();
		int x = (int) coord.getX();
		int y = (int) coord.getY();
		g.setColor(color);
		g.fillOval(x - r, y - r, size, size);
		if (paintName) {
			g.drawString(name, x + r, y - r);
		}
	}

	/**
	 * Move this entity for one time step (an entity that does not move does
	 * nothing).
	 * @param arena The arena
	 * @param all The entities of the simulation
	 * @param nb Number of entities in <i>all</i>
	 * @param g Graphics of the drawing (null without a window)
	 */
	public void move(Arena arena, Entity[] all, int nb, Graphics2D g) {
	}

	/**
	 * Move by a vector.
	 */
	protected void moveBy(Vector2D v) {
		coord = new Point2D.Double(coord.getX() + v.getX(), coord.getY() + v.getY());
	}
}
