/*
 * Lets the user list, add and delete the classifiers shared by the selected entities, and edit the
 * selected one. A name field with Add and Del buttons sits above an inner G_ListClassifiers, with
 * a G_PanClassifier below it. This panel and the inner list both listen to the same JList.
 * Selecting an entry sets the current classifier and refreshes the properties panel. Every repaint
 * re-reads the list and the properties.
 */
package qualaVo.graphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import qualaVo.Classifier;
import qualaVo.Utils;

public class G_ListPanel extends G_Panel implements ListSelectionListener {
	private JList list;
	private DefaultListModel listModel;

    /**
     * Each string is used both as the key for the button icon and as the button's text when no
     * icon is found.
     */
    private static final String addString = "Add";
    private static final String deleteString = "Del";
    private static final int maxVisibleRows = 5;
    
    private JButton addButton;
    private JButton deleteButton;
	private JScrollPane scrollpanClassifier;
	private G_PanClassifier panClassifier;
	private G_ListClassifiers listClassifiers;
	private Classifier previousSelectedClassifier = null;

	private JInternalFrame popupClassifier;
	
	private JTextField nameField;
    
    private JTextArea log;
    
    private static String newline = "\n";
 
	public G_ListPanel() {
		
		setLayout(new BorderLayout());
		
		panClassifier = new G_PanClassifier("Properties of this classifier");
		scrollpanClassifier = new JScrollPane(panClassifier);
		scrollpanClassifier.setMinimumSize(new Dimension(200,400));
				
		// Behaviour 0, enabled, no filters: the inner list is single-selection and also pushes its
		// selection into the current classifier and panClassifier.
		listClassifiers = new G_ListClassifiers(G_Panel.selectedEntities, maxVisibleRows, 0, true, panClassifier, false);
		list = listClassifiers.getList();
		list.addListSelectionListener(this);
		listModel = listClassifiers.getListModel();

        ImageIcon icon = Utils.createImageIcon(addString);
        if (icon != null) {
            addButton = new JButton(icon);
            addButton.setMargin(new Insets(0, 0, 0, 0));
        } else { // no image found
            addButton = new JButton(addString);
        }
        addButton.setToolTipText("Add a new classifier.");
        AddButtonListener addListener = new AddButtonListener();
        addButton.addActionListener(addListener);

        icon = Utils.createImageIcon(deleteString);
        if (icon != null) {
            deleteButton = new JButton(icon);
            deleteButton.setMargin(new Insets(0, 0, 0, 0));
        } else { // no image found
            deleteButton = new JButton(deleteString);
        }
        deleteButton.setToolTipText("Delete this classifier.");
        deleteButton.addActionListener(new DeleteButtonListener());
        
        nameField = new JTextField(15);
        // Pressing Enter in the name field runs the same add action as the Add button.
        nameField.addActionListener(addListener);

        // The inner list has already selected its first shared classifier, if any, so its name
        // starts in the field.
        if (list.getSelectedIndex() != -1) {
            String name = listModel.getElementAt(
                                     list.getSelectedIndex()).toString();
            nameField.setText(name);
        }

        JPanel buttonPane = new JPanel();
        buttonPane.add(nameField);
        buttonPane.add(addButton);
        buttonPane.add(deleteButton);

		add(buttonPane, BorderLayout.PAGE_START);
		add(listClassifiers, BorderLayout.CENTER);
		add(scrollpanClassifier, BorderLayout.SOUTH);

	}
	
	class MyListDataListener implements ListDataListener {
		public void contentsChanged(ListDataEvent e) { }
		public void intervalAdded(ListDataEvent e) { }
		public void intervalRemoved(ListDataEvent e) { }
	}

    class DeleteButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	// Nothing is deleted unless at least one entity and a classifier are selected.
        	if (getSetSelectedEntities().isEmpty()) {
        		G_Panel.getPointerMainWindow().getStatusBar().printMessage("Select an entity.");
        		return;
        	}
        	if (list.getSelectedIndex() == -1) {
        		G_Panel.getPointerMainWindow().getStatusBar().printMessage("Select a classifier.");
        		return;
        	}
        	Classifier cnew = (Classifier)listModel.getElementAt(list.getSelectedIndex());
        	// The classifier is taken out of every selected agent, not only from the list model.
        	Classifier.removeSharedClassifier(cnew, G_Panel.getAgentArraySelectedEntities());
			G_Panel.repaintCustom();
            int firstSelected = list.getSelectionModel().getMinSelectionIndex();
            int lastSelected =
                list.getSelectionModel().getMaxSelectionIndex();
            // The list is single-selection here, so the range covers one row.
            listModel.removeRange(firstSelected, lastSelected);

            int size = listModel.size();

            if (size == 0) {
                deleteButton.setEnabled(false);
            } else {
                // When the last row was removed, the selection moves up one. For example, deleting
                // index 2 of three rows leaves two rows and selects index 1.
                if (firstSelected == listModel.getSize()) {
                    firstSelected--;
                }

                list.setSelectedIndex(firstSelected);
            }
        }
    }

    class AddButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	if (getSetSelectedEntities().isEmpty()) {
        		G_Panel.getPointerMainWindow().getStatusBar().printMessage("Select an entity.");
        		return;
        	}
            // An empty name only beeps and adds nothing.
            if (nameField.getText().equals("")) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            
        	// The typed text is parsed against a template taken from the selected entities. The
        	// result is added to every selected agent, and the list is refreshed so the new
        	// classifier can be selected.
        	Classifier cnew = Classifier.fromString(nameField.getText(),  getTemplateFromSelected());
        	Classifier.createSharedClassifier(cnew, getAgentArraySelectedEntities());
			G_Panel.repaintCustom();
			listClassifiers.updateValues();
            list.setSelectedValue(cnew, true);
        }
    }

	/**
	 * Updates the attached panel and the buttons when the
	 * selection in the JList changes.
	 *
	 */
	public void valueChanged(ListSelectionEvent e) {
		// No selection disables Del and clears the name. Several selections only enable Del. A
		// single selection becomes the current classifier, refreshes the properties, and copies
		// its text into the field.
		if (!e.getValueIsAdjusting()) {
			if (list.getSelectedIndex() == -1) {
				deleteButton.setEnabled(false);
				nameField.setText("");
			}
			else if (list.getSelectedIndices().length > 1) {
				deleteButton.setEnabled(true);
			}
			else {
				setCurrentClassifier((Classifier)list.getSelectedValue());
				panClassifier.updateValues();
				deleteButton.setEnabled(true);
				nameField.setText(list.getSelectedValue().toString());
			}
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Refreshing on every paint keeps both views in step with changes made elsewhere, such as
		// a new entity selection.
		listClassifiers.updateValues();
		panClassifier.updateValues();
	}



}
