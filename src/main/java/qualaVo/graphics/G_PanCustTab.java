package qualaVo.graphics;

import java.awt.GridLayout;

import javax.swing.JTabbedPane;

/**
 * Class representing the tab in which you can customize your agents. The tab is
 * divided into 3 sub tabs: Agents, Behaviours and Watch Learning.
 */
public class G_PanCustTab extends G_Panel {

	private G_PanCustTabAgents tabAgents;

	private G_PanCustTabBehaviour tabBehaviour;

	private G_PanCustTabLearning tabLearning;

	/**
	 * A 1x1 grid makes the tabbed pane fill the whole panel.
	 */
	public G_PanCustTab() {
		// the tab is a JTabbedPane component
		this.setLayout(new GridLayout(1, 1));
		JTabbedPane tabPan = new JTabbedPane();
		tabAgents = new G_PanCustTabAgents();
		tabBehaviour = new G_PanCustTabBehaviour();
		tabLearning = new G_PanCustTabLearning();
		tabPan.addTab("Agents", tabAgents);
		tabPan.addTab("Behaviours", tabBehaviour);
		tabPan.addTab("Watch Learning", tabLearning);
		this.add(tabPan);
	}

	/**
	 * Method to access the tab in which you can customize your agents.
	 * 
	 * @return the tab in which you can customize your agents
	 */
	public G_PanCustTabAgents getTabAgents() {
		// Only the Agents tab is exposed; the other two tabs stay internal.
		return tabAgents;
	}
}
