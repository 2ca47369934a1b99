package qualaVo.graphics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import qualaVo.ClassifierComponent;
import qualaVo.Entity;

/**
 * This class allows user to customize the entities(agents/obstacle) selected.
 * You can add an agent with the "Add Agent" button. You can change the
 * color of the selected agents as well. If you want to delete one entity or
 * multiple entities you just have to select them and click on the
 * "Delete agent(s)" button.
 */
public class G_PanCustTabAgents extends G_Panel {

	// Tab to customize all the entities in the simulation 
	protected G_ListButtons panList;

	public G_PanCustTabAgents() {

		this.setLayout(new BorderLayout());

		// Creation of the panel list to select different entities
		// the first parameter is false then there is no scrollbars to avoid
		// incoherency between the Mouse use and the agents list possible
		panList = new G_ListButtons(false, selectedEntities);
		panList.createListEntities();
		panList.setLayout(new FlowLayout());

		// Creation of the panel with the different possibilities to
		// customize the agents: add an agent, delete agents, paint their
		// names and change their color
		G_Panel panAgentCustom = createAgentCustomButtons();
		// fixed size for the customization panel
		panAgentCustom.setPreferredSize(new Dimension(200, 400));
		panAgentCustom.setMinimumSize(new Dimension(200, 400));

		this.add(panList, BorderLayout.CENTER);
		this.add(panAgentCustom, BorderLayout.SOUTH);

	}

	/**
	 * Method creating the button used to add an agent.
	 * 
	 * @return the new button created to add an agent
	 */
	protected JButton getBtAdd() {

		JButton btAddAgent = new JButton("Add Agent");

		btAddAgent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent eve) {
				getSimu().addWithChoice();
			}
		});

		return btAddAgent;
	}

	/**
	 * Creates the button used to delete the selected entities.
	 * 
	 * @return the new button created to delete the selected entities
	 */
	protected JButton getBtDel() {

		JButton btDelAgent = new JButton("Delete agent(s)");

		btDelAgent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent eve) {

				// To confirm the user wants to delete the selected entities
				Object[] options = { "Yes", "No, cancel this action." };
				// "No, cancel this action." is the default button, so pressing Enter does not
				// delete.
				int n = JOptionPane
						.showOptionDialog(
								pointerMainWindow,
								"Are you sure you want to delete all the selected entities ?"
										+ "This action cannot be undone.",
								"Confirmation", JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE, null, options,
								options[1]);

				if (n == JOptionPane.YES_OPTION) {
					// Each selected entity is removed from the simulation. The selection is then
					// cleared, and the removed entities are no longer watched, so no panel keeps
					// referring to removed entities.
					Iterator iter = getSetSelectedEntities().iterator();
					while (iter.hasNext()) {
						getSimu().remove((Entity) iter.next());
					}
					currentEntityToWatch.removeAll(selectedEntities);
					selectedEntities.clear();
					repaintAll();
				}
			}
		});

		return btDelAgent;

	}

	//
	// Layout methods
	//

	/**
	 * Creates the panel with the different possibilities to customize the
	 * selected agents.
	 * 
	 * @return the panel created with the different possibilities to customize
	 *         the agents selected
	 */
	public G_Panel createAgentCustomButtons() {
		// main panel to return
		G_Panel pan = new G_Panel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));

		// Button to allow the user to change the color of the selected agent
		// the label should explain this
		JButton btColor = new JButton("Change their Color");

		btColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent eve) {
				JColorChooser pColorChooser = new JColorChooser();
				// Blue is the colour preselected in the dialog. The chosen colour goes to every
				// entity selected at the time of the click.
				Color colorChosen = JColorChooser.showDialog(pColorChooser,
						"Chooose the color of the agent(s):", Color.BLUE);

				Entity[] en = getArraySelectedEntities();
				// With nothing selected, or the dialog cancelled, no entity changes.
				if (en.length == 0 || colorChosen == null) {
					return;
				} else {
					for (int i = 0; i < en.length; i++) {
						en[i].setColor(colorChosen);
					}
				}

			}
		});

		// Checkbox to allow the user to print the name of the selected agents
		// the label should explain this
		ClassifierComponent classifierComponent = new ClassifierComponent(
				"Paint their Name ?", true);

		AbstractAction actPaintName = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				// The source must be a JCheckBox, so this action may only be bound to the checkbox
				// built from classifierComponent.
				JCheckBox cb = (JCheckBox) evt.getSource();

				// The flag is applied only to the entities selected at the moment of the click;
				// entities selected later keep their own setting.
				boolean isSel = cb.isSelected();
				// selected
				if (isSel) {
					Entity[] en = getArraySelectedEntities();
					if (en.length == 0) {
						return;
					} else {
						for (int i = 0; i < en.length; i++) {
							en[i].setPaintName(true);
						}
					}
				}// not selected
				else {
					Entity[] en = getArraySelectedEntities();
					if (en.length == 0) {
						return;
					} else {
						for (int i = 0; i < en.length; i++) {
							en[i].setPaintName(false);
						}
					}
				}
			}
		};

		// creation of the panels and labels for the different possibilities
		JLabel j = new JLabel("Changing the properties of the selected agents:", JLabel.LEFT);
		G_Panel panButtons = new G_Panel();
		panButtons.setLayout(new FlowLayout());
		panButtons.add(getBtAdd());
		panButtons.add(getBtDel());
		JPanel emptyPan = new JPanel();
		// getWidth() is 0 before layout, so only the 50-pixel height leaves a gap below the
		// buttons.
		emptyPan.setMinimumSize(new Dimension(panButtons.getWidth(), 50));
		emptyPan.setPreferredSize(new Dimension(panButtons.getWidth(), 50));

		pan.add(panButtons);
		pan.add(emptyPan);
		pan.add(j);
		G_Panel btPaintName = classifierComponent.getUICondition(actPaintName);
		pan.add(btPaintName);
		pan.add(btColor);

		// If we add directly the panel pan to the main Panel then the components of this
		// panel will be aligned from up to the bottom and the panel pan is too big to be
		// visible. Then we create a panel which contains the panel pan and this panel
		// will be added to the main Panel where all the tabs are.
		G_Panel panTotal = new G_Panel();
		panTotal.setLayout(new BorderLayout());
		panTotal.add(pan, BorderLayout.NORTH);

		return panTotal;
	}

	public G_Panel getPanList() {
		return this.panList;
	}

	/**
	 * Method used to redraw the list of agents contained in this tab when the
	 * panel is repainted.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Every repaint rebuilds the agent list.
		panList.createListEntities();
	}
}
