package qualaVo.graphics;

import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

import qualaVo.ClassifierComponent;

/**
 * this class describes what can be done by a boolean field in a classifier.
 */
public class G_ClassifierCheckBox extends G_ClassifierComponent {
	
	/**
	 * No initializer here on purpose: the superclass constructor calls getUIComponent, which sets
	 * this field, and an initializer would run afterwards and reset it to null.
	 */
	private JCheckBox checkbox;
	
	public G_ClassifierCheckBox(ClassifierComponent c, String n, int pos, int which) {
		// A boolean field takes exactly one bit.
		super(c, n, pos, 1, which);
	}
	
	public G_Panel getUIComponent() {
		G_Panel p = new G_Panel();
		checkbox = new JCheckBox(new ActCheckBox(this));
		p.add(checkbox);
		checkbox.setLabel(name);
		return p;
	}
	
	public void updateValuesFrom(String s) {
		// Only the exact string "1" ticks the box; "0" or any other string clears it.
		if (s.equals("1"))
			checkbox.setSelected(true);
		else
			checkbox.setSelected(false);
	}
	
	public void paintComponents(Graphics g) {
		updateValues();
	}
	/**
	 * Action to deal with a change of value in a classifier part via a JCheckBox.
	 */
	static class ActCheckBox extends AbstractAction {
		final G_ClassifierCheckBox box;

		ActCheckBox(G_ClassifierCheckBox box) {
			this.box = box;
		}
		
		public void actionPerformed(ActionEvent evt) {
			JCheckBox cb = (JCheckBox)evt.getSource();
			boolean isSel = cb.isSelected();
			// The tick state is written back as the single bit "1" or "0".
			if (isSel)
				box.setClassifierPart("1");
			else
				box.setClassifierPart("0");
		}
	}
	
}
