package qualaVo.graphics;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

/**
 * Action to deal with the selection of an action filter by a JCheckBox
 * 
 */
class G_ListClassifiersActCheckBox extends AbstractAction {
	final G_ListClassifiers classifiers;
	
	G_ListClassifiersActCheckBox(G_ListClassifiers classifiers) {
		this.classifiers = classifiers;
	}
	
	public void actionPerformed(ActionEvent evt) {		
		JCheckBox b = (JCheckBox)evt.getSource();
		boolean isSel = b.isSelected();
		// Checked sets actMatch to 2 and unchecked sets it to 0. The repaint refilters the list
		// through paintComponent.
		if (isSel)
			classifiers.actMatch = 2;
		else
			classifiers.actMatch = 0;
		classifiers.repaint();
	}

}
