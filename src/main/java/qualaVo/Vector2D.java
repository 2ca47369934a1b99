package qualaVo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/***
 * This class represents a 2D vector. It allows to apply different
 * operations on vectors (like addition, opposite, scaling, get
 * perpendicular, get norm, get unitary...).
 * 
 */

public class Vector2D 
{
	private double x;
   	private double y;
   
    /** Constructor. */
	public Vector2D()
	{
		x = 0;
		y = 0;
	}

	/** Constructor of a vector with components xp and yp
	 * @param xp, yp
	 */
   	public Vector2D(double xp, double yp)
   	{
		x = xp;
		y = yp;
   	}
	
	/** Constructor of a vector with value p
	 * @param p
	 */
   	public Vector2D(Point2D p)
   	{
		x = p.getX();
		y = p.getY();
   	}

	/** Constructor of a vector corresponding to points p1 and p2:
	 * p1 + vector = p2 --> vector = p2 - p1;
	 * @param p1, p2
	 */
   	public Vector2D(Point2D p1, Point2D p2)
   	{
		x = p2.getX() - p1.getX();
		y = p2.getY() - p1.getY();
   	}
   
	/** Clone */
   	public Vector2D(Vector2D v)
   	{
		x = v.getX();
		y = v.getY();
   	}

	/** Add v to the vector */
   	public void add(Vector2D v)
   	{
		x += v.getX();
		y += v.getY();
   	}
   
	/** To modify this vector to be the opposite */
	public void opposite()
	{
		x = -x;
		y = -y;
	}

	/** To multiply this vector by a constant */
	public void multiplyByConstant(double d)
	{
		x = d*x;
		y = d*y;
	}
	
	/** To obtain the unit vector (with norm == 1) of the vector between p1 and p2:
	 * p1 + vector = p2 --> vector = p2 - p1;
	 * @param p1, p2
	 */
	public void setUnitVector(Point2D p1, Point2D p2)
	{
		double xv = p2.getX()-p1.getX();
		double yv = p2.getY()-p1.getY();
		double dist = Math.sqrt(xv*xv + yv*yv);
		// Coincident points give no direction: the zero vector (0/0 would be NaN).
		x = (dist == 0) ? 0 : xv/dist;
		y = (dist == 0) ? 0 : yv/dist;
	}
	
	/** Get the norm of the vector */
   	public double getNorm()
   	{
		return Math.sqrt(x*x + y*y);
   	}
   
	/** Get x of the vector */
   	public double getX()
   	{
		return x;
   	}
   
	/** Get y of the vector */
   	public double getY()
   	{
		return y;
   	}
   
	/** Set x of the vector */
   	public void setX(double d)
   	{
		x = d;
   	}

	/** Set y of the vector */
   	public void setY(double d)
   	{
		y = d;
   	}

	/** To print the vector */
   	public String toString(){
		return "Vector: x:" + getX() + " y:" + getY();
   	}

	/** Paint the vector from point p (in the Graphics g),
	 * with a color c */
   	public void paint(Point2D p, Graphics2D g, Color c){
		Color oldc = g.getColor();
		int x1 = (int) p.getX();
		int y1 = (int) p.getY();
		// Components are truncated to int, so a vector under one pixel on both axes draws as a
		// single point.
		int x2 = x1 + (int) getX();
		int y2 = y1 + (int) getY();
		g.setColor(c);
		g.drawLine(x1,y1,x2,y2);
		// The caller's colour is restored, so the Graphics colour is unchanged afterwards.
		g.setColor(oldc);
	}
   
	/** Get a perpendicular, going LEFT */
	public Vector2D getNormalLeft()
	{
		// The result keeps the same length, turned a quarter turn: (1,0) gives (0,-1).
		return new Vector2D(getY(),-getX());
	}
   	
   	/**
   	 * SPECIFIC FUNCTION: used to obtain a corrected movement for the agent.
	 * It adds the vector of proposed movement to the position of the agent,
	 * and it obtains the point to which the agent would move. If the agent
	 * gets too close to the border of the arena, 
	 * we PRECORRECT its movement to be 
	 * the corrected movement AVOIDING collision, by:
	 * 1. find a perpendicular vector,
	 * 2. with this perpendicular vector change the corrected movement.
	 * 3. battle against the collision (if it does) getting a norm forward!
	 * 4. add also a repulsing vector to the corrected movement
	 */
	static public Vector2D getCorrectedVector(Vector2D movVector,
											Arena a, Entity me, Graphics2D g){
		double CLOSEST_DISTANCE_TO_WALL = 4;
		double SCALE_MOVEMENT = 15;
		
		Vector2D r = new Vector2D();
		double nextX = me.getCoord().getX()+movVector.getX();
		double nextY = me.getCoord().getY()+movVector.getY();
		Point2D nextPosition = new Point2D.Double(nextX,nextY);
		
		// The correction applies only when the next position leaves the arena or comes within
		// CLOSEST_DISTANCE_TO_WALL of the wall. Otherwise the move is returned as given.
		if (!(a.isInside(nextX,nextY,me.getRadiusBody()) && 
			(a.distanceTo(nextPosition)>CLOSEST_DISTANCE_TO_WALL))){
			
			Vector2D vNotTooBig = new Vector2D(me.getCoord(),nextPosition);
			// Adding the left normal turns the move 45 degrees. After normalising, it becomes a
			// step of fixed length SCALE_MOVEMENT: (10,0) becomes about (10.6,-10.6).
			vNotTooBig.add(vNotTooBig.getNormalLeft());
			double withNormLeftX = me.getCoord().getX()+vNotTooBig.getX();
			double withNormLeftY = me.getCoord().getY()+vNotTooBig.getY();
			Point2D withNormLeft = new Point2D.Double(withNormLeftX,withNormLeftY);
			vNotTooBig.setUnitVector(me.getCoord(),withNormLeft);
			vNotTooBig.multiplyByConstant(SCALE_MOVEMENT);
			// BETTER USING THE NORMAL VECTOR!!!, and near the border, that IS GOOD TOO!
			// if it gets too close to the border, BE SURE it does not get too
			// close to the border!, setting it at least at distance
			// CLOSEST_DISTANCE_TO_WALL
			// FIRST: putting the agent there, then put it closest! (in straight line!)
			double nextXnotTooBig = me.getCoord().getX()+vNotTooBig.getX();
			double nextYnotTooBig = me.getCoord().getY()+vNotTooBig.getY();
			Point2D nextPosNotTooBig = new Point2D.Double(nextXnotTooBig,nextYnotTooBig);
			Point2D correctedNextPosition =
			a.closestPointTo(nextPosNotTooBig,(a.getRadius()-me.getRadiusBody()-CLOSEST_DISTANCE_TO_WALL));
			
			r.add(movVector); // VECTOR INICIAL
			
			Vector2D toRemove = new Vector2D(nextPosition,correctedNextPosition);
			// movVector plus (correctedNextPosition minus nextPosition) equals
			// correctedNextPosition minus the agent's coordinate, so the result moves the agent
			// exactly there.
			r.add(toRemove); // TO THIS VECTOR, I ADD A REPULSIVE VECTOR
		}
		else { r.add(movVector); }
		
		return r;
	}

}
