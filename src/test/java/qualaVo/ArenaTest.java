package qualaVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The geometry of the round arena.
 */
class ArenaTest {

	private Arena arena = new Arena(600, 20);

	/**
	 * A body lies inside while its edge does; distances are to the wall, from
	 * inside and from outside.
	 */
	@Test
	void insideAndDistanceToTheWall() {
		assertEquals(300, arena.getRadius());
		assertTrue(arena.isInside(0, 295, 5));
		assertFalse(arena.isInside(0, 296, 5));
		assertEquals(50, arena.distanceTo(new Point2D.Double(0, -250)), 1e-9);
		assertEquals(10, arena.distanceTo(new Point2D.Double(310, 0)), 1e-9);
	}

	/**
	 * A point is brought onto a circle straight out from the centre; the wall's
	 * nearest point to an entity lies on it.
	 */
	@Test
	void closestPoints() {
		Point2D p = arena.closestPointTo(new Point2D.Double(30, 40), 100);
		assertEquals(60, p.getX(), 1e-9);
		assertEquals(80, p.getY(), 1e-9);
		Entity duck = new AgentDuck(new Random(1), arena, "d");
		duck.coord = new Point2D.Double(-3, -4);
		Point2D wall = arena.getCoordNearTo(duck);
		assertEquals(-180, wall.getX(), 1e-9);
		assertEquals(-240, wall.getY(), 1e-9);
	}
}
