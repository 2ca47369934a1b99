package qualaVo.graphics;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JRadioButton;

/**
 * Action to deal with the selection of a condition filter by a JRadioButton
 * 
 */
class G_ListClassifiersActButton extends AbstractAction {
	final G_ListClassifiers classifiers;
	
	G_ListClassifiersActButton(G_ListClassifiers classifiers) {
		this.classifiers = classifiers;
	}

	public void actionPerformed(ActionEvent evt) {
		JRadioButton b = (JRadioButton) evt.getSource();
		// The "Exact" command sets condMatch to 2, and any other command sets it to 1. The repaint
		// refilters through paintComponent.
		if (b.getActionCommand().equals("Exact")) {
			classifiers.condMatch=2;
		}
		else {
			classifiers.condMatch=1;
		}
		classifiers.repaint();
	}
}
