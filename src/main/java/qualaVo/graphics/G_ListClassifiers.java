/*
 * Shows in a JList the classifiers of one behaviour that every linked agent shares, and keeps the
 * selection in step with the current classifier. updateValues rebuilds the model, and it runs on
 * each paint, so repaint() from the filter actions re-applies condMatch and actMatch. An enabled
 * list pushes its selection into the current classifier. A disabled list of behaviour 2 instead
 * highlights every entry that matches the current classifier.
 */
package qualaVo.graphics;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import qualaVo.Agent;
import qualaVo.Classifier;
import qualaVo.Entity;

/**
 * A <code>G_ListClassifiers</code> class is a list of classifiers.
 * It displays the classifiers shared by the linked agents, and can
 * select those matching the current classifier.
 * 
 */
public class G_ListClassifiers extends G_Panel implements ListSelectionListener {
	
	private JList list;
	private DefaultListModel listModel;
	/**
	 * Behaviour index passed to Agent.getBehaviour; the value 2 also turns on multiple selection
	 * and the ranked cell renderer.
	 */
	private int behaviourToShow;
	private boolean isEnabled;
	private boolean withFilters;
	private Set linkedWith;
	private boolean hasBeenRepainted = false;
	private JScrollPane scrollpanClassifier;
	private Classifier previousSelectedClassifier = null;
	private G_ListClassifiers listToUpdate;
	private G_Panel panelToUpdate;

	/**
	 * Filter levels passed to Classifier.match: condMatch is 1 for "Match" and 2 for "Exact",
	 * while actMatch is 0 when the action check box is off and 2 when it is on.
	 */
	int condMatch=1, actMatch=0;

	public G_ListClassifiers(Set toLinkWith, int maxVisibleRows, int whichBehaviour, boolean toEnable, G_Panel toUpdate, boolean filters) {
		behaviourToShow = whichBehaviour;
		isEnabled = toEnable;
		linkedWith = toLinkWith;
		panelToUpdate = toUpdate;
		withFilters = filters;
		
		setLayout(new BorderLayout());

		listModel = new DefaultListModel();

		listModel.addListDataListener(new MyListDataListener());

		list = new JList(listModel);
		if (behaviourToShow == 2)
			list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				
		list.addListSelectionListener(this);
		if (behaviourToShow == 2)
			list.setCellRenderer (new MyCellRenderer(this));
		
		list.setVisibleRowCount(maxVisibleRows);
		list.setEnabled(isEnabled);
		
		// The list is filled before it is wrapped in the scroll pane; an enabled list therefore
		// starts with a selection if any classifier is shared.
		updateValues();

		JScrollPane listScrollPane = new JScrollPane(list);

		add(listScrollPane, "Center");
		if (withFilters)
			add(createFiltersPanel(), "South");

	}
	
	/**
	 * This CellRenderer adds the information of the rank of the classifier,
	 * and a symbol if the other classifier matches exactly the selected one.
	 */
	static class MyCellRenderer extends JLabel implements ListCellRenderer {
		
		final G_ListClassifiers classifiers;

		MyCellRenderer (G_ListClassifiers classifiers) {
			this.classifiers = classifiers;
		}
		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			Classifier selected = G_Panel.getCurrentClassifier();
			// Rank is the one-based position, so the first row reads "rk:1".
			StringBuffer s = new StringBuffer(value.toString()+"  rk:"+(index+1));
			if (selected!=null && classifiers.behaviourToShow == 2) {
				// Match levels 0 and 2 are the ones that produce the -EXACT- mark.
				if (((Classifier)value).match(selected, 0, 2))
					s.append("  -EXACT-");
			}
			setText(s.toString());
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setOpaque(true);
			return this;
		}
	}
	
	/**
	 * @return the panel to set filters on the displayed classifiers.
	 */
	public G_Panel createFiltersPanel() {
		G_Panel r = new G_Panel();
		JLabel j1 = new JLabel("Condition:");
		JLabel j2 = new JLabel("- Action:");
		ButtonGroup bg = new ButtonGroup();
		JRadioButton cMatch = new JRadioButton("Match");
		cMatch.setActionCommand("Match");
		cMatch.addActionListener (new G_ListClassifiersActButton(this));
		JRadioButton cExact = new JRadioButton("Exact");
		cExact.setActionCommand("Exact");
		cExact.addActionListener (new G_ListClassifiersActButton(this));
		bg.add(cMatch);
		bg.add(cExact);
		JCheckBox aExact = new JCheckBox ("Exact");
		aExact.addActionListener (new G_ListClassifiersActCheckBox(this));
		cMatch.setSelected(true);
		// setSelected on the radio button fires no action event, so the fields are set here to
		// agree with the widgets' starting state.
		condMatch = 1; actMatch = 0;
		r.setLayout(new FlowLayout());
		r.add(j1); r.add(cMatch); r.add(cExact); r.add(j2); r.add(aExact);
		return r;
	}

	/**
	 * Refreshes the list when the contents of the model change.
	 *
	 */
	public class MyListDataListener implements ListDataListener {
		public void contentsChanged(ListDataEvent e) { 
			// removeAllElements and addElement fire interval events, not contentsChanged, so
			// refilling the model in updateValues does not call back into it.
			updateValues();
		}
		public void intervalAdded(ListDataEvent e) { }
		public void intervalRemoved(ListDataEvent e) { }
	}

	public void valueChanged(ListSelectionEvent e) {
		// Reacts only to a finished single selection; multi-selections in behaviour 2 never change
		// the current classifier.
		if (!e.getValueIsAdjusting() && list.getSelectedIndex() != -1 && list.getSelectedIndices().length <= 1) {
			if (behaviourToShow == 0) {
				setCurrentClassifier((Classifier)list.getSelectedValue());
			}
			if (panelToUpdate != null)
				panelToUpdate.updateValues();
		}
	}


	/**
	 * Fills the list with the classifiers shared by all linked agents,
	 * then updates the selection.
	 */
	public void updateValues() {
		// The selection is saved before the model is cleared, so it can be restored if that
		// classifier is still shared.
		Classifier current = (Classifier)list.getSelectedValue();
		listModel.removeAllElements();

		Entity [] en = (Entity[])linkedWith.toArray(new Entity [0]);
		// The first entity in the set's iteration order supplies the candidates. If it is not an
		// Agent, the list stays empty.
		if (en.length != 0 && en[0] instanceof Agent) {
			Agent a = (Agent)en[0];
			if (a.getBehaviour(behaviourToShow) != null) {
				Iterator iter = a.getBehaviour(behaviourToShow).getIterator();
				while (iter.hasNext()) {
					Classifier currentClassifier = (Classifier)iter.next();
					boolean isShared = true;
					if (en.length > 1) {
						// test if the classifier is in the behaviour of all other selected agents
						for (int i=1; i<en.length; i++) {
							if (en[i] instanceof Agent) {
								Agent cur = (Agent)en[i];
								// An agent whose behaviour is null does not exclude a classifier,
								// while any non-Agent entity excludes all of them. For example,
								// agents holding {c1,c2} and {c2} yield just c2.
								if (cur.getBehaviour(behaviourToShow) != null && !cur.getBehaviour(behaviourToShow).contains(currentClassifier))
									isShared = false;
							}
							else
								isShared = false;
						}
					}
					if (isShared) {
						listModel.addElement(currentClassifier);
					}
				}
			}
		}

		list.validate();
		if (listModel.getSize() > 0) {
			if (isEnabled) {
				if (current != null && listModel.contains(current)) {
					list.setSelectedValue(current, true);
					setCurrentClassifier(current);
				} else {
					// With no saved selection left, the first classifier becomes both selected and
					// current.
					list.setSelectedIndex(0);
					setCurrentClassifier((Classifier)listModel.getElementAt(0));
				}
			}
			else if (behaviourToShow == 2) {
				// select the values that match the tested classifier.
				int [] listToSelect = new int[listModel.getSize()];
				Classifier selected = getCurrentClassifier();
				int j=0;
				for (int i=0; i<listModel.getSize(); i++) {
					Classifier currentCl = (Classifier)listModel.getElementAt(i);
					// Example: with four entries where entries 1 and 3 match, the array is trimmed
					// to [1,3] and exactly those rows are highlighted.
					if (currentCl.match(selected, condMatch, actMatch))  {
						listToSelect[j] = i;
						j++;
					}
				}
				int [] listToSelectFinal = new int[j];
				for (int l=0; l<j; l++)
					listToSelectFinal[l] = listToSelect[l];
				list.setSelectedIndices(listToSelectFinal);
				return;
			}
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		updateValues();
	}
	
	/**
	 * @return the JList reference of the G_ListClassifiers
	 */
	public JList getList() { return list; }
	
	/**
	 * @return the DefaultListModel which underlies the G_ListClassifiers
	 */
	public DefaultListModel getListModel() { return listModel; }


}
