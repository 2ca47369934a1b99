package qualaVo.graphics;

import java.awt.BorderLayout;

import qualaVo.Simulation;

/**
 * The left-hand panel: the controls above the tabs.
 */
public class G_PanelCustom extends G_Panel {

	/** The tabs Agents, Behaviours and Watch Learning */
	private G_PanCustTab panTab;

	/** The arena view */
	private G_PanelDraw panDraw;

	public G_PanelCustom(G_MainWindow window, Simulation simulation) {
		// The panels built below list the entities of the simulation
		pointerMainWindow = window;
		linkSimulation(simulation);
		setLayout(new BorderLayout());
		panTab = new G_PanCustTab();
		add(new G_PanCustControls(), BorderLayout.NORTH);
		add(panTab, BorderLayout.CENTER);
	}

	/**
	 * Rebuild the lists of entities in the tabs (they are rebuilt when painted).
	 */
	public void updateTabAgents() {
		repaint();
	}

	public void linkPanelDraw(G_PanelDraw p) {
		panDraw = p;
	}
}
