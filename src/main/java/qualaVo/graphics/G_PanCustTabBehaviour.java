package qualaVo.graphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BoxLayout;

/**
 * Class used as a panel to modify the behaviours of the entities.  
 */
public class G_PanCustTabBehaviour extends G_Panel {

	// Tab to customize all the entities in the simulation
	protected G_ListButtons panList;

	private G_PanBehaviour panAgentCustom;

	public G_PanCustTabBehaviour() {
		super();
		this.setOpaque(true);

		// to select different entities
		// the first parameter is false then there is no scrollbars to avoid
		// incoherency between the Mouse use and the agents list possible
		panList = new G_ListButtons(false, selectedEntities);
		panList.createListEntities();
		panList.setLayout(new FlowLayout());

		// Creation of the panel with the behaviours of the template used for
		// these agents customized
		panAgentCustom = new G_PanBehaviour();

		// initialization of the different components of this panel
		panAgentCustom.createCustomBehaviours();

		// alignment of the different components of this panel from up to the
		// bottom
		panAgentCustom.setLayout(new BoxLayout(panAgentCustom,
				BoxLayout.Y_AXIS));
		// needed to avoid the resizing of the panel
		panAgentCustom.setMinimumSize(new Dimension(this.getWidth(), 450));

		this.setLayout(new BorderLayout());
		this.add(panList, BorderLayout.CENTER);
		this.add(panAgentCustom, BorderLayout.SOUTH);
	}

	/**
	 * Method to access the list of entities in this tab.
	 * 
	 * @return the list of entities in this tab
	 */
	public G_Panel getPanList() {
		return this.panList;
	}

	/**
	 * Method used to redraw the list of entities and the list of classifiers
	 * shared by every template of the entities selected when the panel is
	 * repainted.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The list is rebuilt on every repaint. The behaviour panel rebuilds only if the selection
		// changed since its last snapshot.
		panList.createListEntities();
		panAgentCustom.createCustomBehaviours();
	}

}
