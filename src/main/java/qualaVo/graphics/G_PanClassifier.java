package qualaVo.graphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import qualaVo.Classifier;
import qualaVo.Template;

/**
 * This class allows the user to customize a classifier/rule. The panel
 * contains the possibilities to modify the different conditions relative to
 * the rule/classifier and the action linked to these conditions that makes the
 * final rule.
 */
public class G_PanClassifier extends G_Panel {

    // Northern panel
    protected G_Panel panNorth;

    // Central panel
    protected G_Panel panCenter;

    // Southern panel
    protected G_Panel panSouth;

    // Panel with the coherent actions
    protected G_TemplatePanActions panActions;

    // Panel with the coherent conditions
    protected G_TemplatePanConditions panConditions;

    // references to the current classifier customized
    private Classifier currentClass;

    // name of the current classifier
    private JTextField nameField;

    // name added to the title of the north panel
    private String titlePanel;

    // previous name updated
    private String previousName = "";

    /**
     * Precondition: getTemplateFromSelected() must return a template here, because createPanNorth
     * dereferences it without a null check.
     */
    public G_PanClassifier(String title) {
        super();
        this.titlePanel = title;

        this.setLayout(new BorderLayout());

        // creation of the northern panel: default creation
        panNorth = new G_Panel();
        createPanNorth(titlePanel, panNorth);
        add(panNorth, BorderLayout.NORTH);
    }

    //
    // Layout methods
    //

    /**
     * Fills the given panel, laid out vertically, with the name field, the
     * conditions and the actions of the classifier.
     */
    protected void createPanNorth(String title, G_Panel panel) {

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JLabel j = new JLabel(title);

        JPanel name = new JPanel(new FlowLayout());
        // Text field with the name of the classifier
        JLabel n = new JLabel("Name ?");
        // A new field and listener are created on every createPanNorth call; the previous field
        // object is replaced.
        this.nameField = new JTextField(20);
        this.nameField.getDocument().addDocumentListener(
                new ChangeNameListener());

        // Panels allowing the user to modify the conditions and the actions
        Template t = getTemplateFromSelected();
        JLabel n2 = new JLabel("Condition for other agent:");
        this.panConditions = new G_TemplatePanConditions(t, t.getConditions());

        JLabel n3 = new JLabel("Action:");
        this.panActions = new G_TemplatePanActions(t, t.getActions());

        // adding the diff. panels and the labels to each diff. component
        name.add(n);
        name.add(nameField);
        panel.add(j);
        panel.add(name);
        panel.add(n2);
        panel.add(panConditions);
        panel.add(n3);
        panel.add(panActions);

        // adding an empty panel just necessary for the user custom panel to fill the space
        G_Panel jempty = new G_Panel();
        // getWidth() is 0 before the first layout, so only the 50-pixel height has an effect.
        jempty.setPreferredSize(new Dimension(this.getWidth(), 50));
        jempty.setMinimumSize(new Dimension(this.getWidth(), 50));
        panel.add(jempty);

        panel.validate();
    }

    //
    // ChangeListener/listen to the diff. changes method(read the new values
    // updated)
    //

    // listener for the name TextField
    class ChangeNameListener implements DocumentListener {
        /**
         * Synchronized on the listener, so two document events cannot rename the classifier at the
         * same time.
         */
        public synchronized void updateName(DocumentEvent e) {
            // An empty field never renames the classifier, nor does any text while no classifier
            // is current. Clearing the text, or the remove half of a setText, keeps the old name.
            if (nameField.getText().equals("") || currentClass == null) {
                return;
            }
            // Skips setName and the repaint when the text equals the last applied name, e.g. when
            // updateValues writes back the same name.
            if (!nameField.getText().equals(previousName)) {
                currentClass.setName(nameField.getText());
                previousName = nameField.getText();
                // repaints the custom panels so the new name is shown
                repaintCustom();
            }
        }

        public void changedUpdate(DocumentEvent e) {
            updateName(e);
        }

        public void insertUpdate(DocumentEvent e) {
            updateName(e);

        }

        public void removeUpdate(DocumentEvent e) {
            updateName(e);
        }
    }

    //
    // update method(write the values in the different components)
    //

    public void updateValues() {
        // Refreshed on every update; a null classifier or null template leaves all fields
        // untouched.
        currentClass = getCurrentClassifier();
        // value of the template
        if (currentClass != null && getTemplateFromSelected() != null) {
            // value of the name
            nameField.setText(currentClass.getName());
            nameField.validate();
            panActions.updateValues();
            panConditions.updateValues();
        }
    }

    //
    // paintComponents
    //

    public void paintComponents(Graphics g) {
        // Recreate and update the initial values(values of the template) and
        // labels of the diff. components, in place of the previous ones
        panNorth.removeAll();
        createPanNorth(titlePanel, panNorth);
        // Must run after createPanNorth, which creates the nameField and the action/condition
        // panels this writes into.
        updateValues();
        this.validate();
    }

}
