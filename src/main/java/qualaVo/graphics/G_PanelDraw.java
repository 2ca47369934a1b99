package qualaVo.graphics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import qualaVo.Arena;

/**
 * The arena view. The animation thread draws every time step on an image; when
 * a time step is drawn whole, it is copied to the image shown on the screen.
 * Pressing and dragging the mouse on it moves the interactive agent.
 */
public class G_PanelDraw extends G_Panel {

	/** Width and height of the drawing (the simulation moves the origin to its
	 * middle) */
	private static final int SIZE = 640;

	/** The main window */
	private G_MainWindow window;

	/** The status bar */
	private G_StatusBar statusBar;

	/** The arena drawn */
	private Arena arena;

	/** The drawing */
	private BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);

	/** Its graphics, on which the simulation draws */
	private Graphics2D graphics = image.createGraphics();

	/** The last time step drawn whole, shown on the screen */
	private BufferedImage shown = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);

	/** Has the screen shown the last copy? (no copy is made before) */
	private volatile boolean isShown = true;

	public G_PanelDraw(G_MainWindow win, G_StatusBar bar) {
		window = win;
		statusBar = bar;
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		setPreferredSize(new Dimension(SIZE, SIZE));
	}

	/**
	 * @return The graphics the simulation draws on
	 */
	public Graphics2D getGraphics2D() {
		return graphics;
	}

	public void linkArena(Arena a) {
		arena = a;
	}

	/**
	 * Listen to the mouse: pressing and dragging set the position (in the
	 * coordinates of the arena) that the interactive agent goes to.
	 */
	public void launch() {
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				window.getUtils().mouseSetX(e.getX() - SIZE / 2);
				window.getUtils().mouseSetY(e.getY() - SIZE / 2);
			}

			public void mouseDragged(MouseEvent e) {
				mousePressed(e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/**
	 * Draw the simulation.
	 */
	public void draw_simu() {
		getSimu().paintSimu(graphics);
		showDrawing();
	}

	/**
	 * Show the drawing (a time step drawn whole), unless the screen has not
	 * shown the previous one yet.
	 */
	public void showDrawing() {
		if (isShown) {
			isShown = false;
			shown.setData(image.getRaster());
			repaint();
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(shown, 0, 0, null);
		isShown = true;
	}
}
