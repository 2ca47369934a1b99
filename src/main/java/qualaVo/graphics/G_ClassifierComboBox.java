package qualaVo.graphics;

import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import qualaVo.ClassifierComponent;
import qualaVo.Utils;

/**
 * this class describes what can be done by a graphical combo box in a classifier.
 */

public class G_ClassifierComboBox extends G_ClassifierComponent {

	/**
	 * No initializer: getUIComponent sets this field from the superclass constructor, and an
	 * initializer would reset it afterwards.
	 */
	private JComboBox cb;

	public G_ClassifierComboBox(ClassifierComponent c, String name, int pos, int nbBits, int which) {
		super(c, name, pos, nbBits, which);
	}
	
	public G_Panel getUIComponent() {
		G_Panel p = new G_Panel();
		p.setOpaque(true);
		cb = new JComboBox(getClassifierComponent().getListOfValues());
		cb.setOpaque(true); 
		cb.setMaximumRowCount(3);
		cb.setEditable(getClassifierComponent().isEditable());
		cb.addActionListener(new ActComboBox(this));
		JLabel l = new JLabel(name);
		p.add(l);
		p.add(cb);
		return p;
	}
	
	/**
	 * @param s, a string to match
	 * @return the first string in the list which contains <code>s</code>, "" if there are no matches
	 */
	protected String findItem(String s) {
		// Items are cast to String, so the combo box must hold only strings.
		for (int i=0; i<cb.getItemCount(); i++) {
			String current = (String)cb.getItemAt(i);
			// This is a substring test, so "01" matches an item such as "01 north".
			if (current.indexOf(s) != -1)
				return current;
		}
		return "";
	};
	
	public void updateValuesFrom(String s) {
		int item = Utils.getValueFromBits(s);
		// A result of -1 means s gave no index, so the value is looked up as text instead.
		if (item == -1) {
			String r = findItem(s);
			if (!r.equals(""))
				cb.setSelectedItem(r);
			else
				cb.setSelectedItem(s);
		}
		else cb.setSelectedIndex(item);
	}
	
	public void paintComponents(Graphics g) {
		updateValues();
	}
	
	/**
	 * Action to deal with a change of value in a classifier part via a JComboBox.
	 */
	static class ActComboBox extends AbstractAction {

		final G_ClassifierComboBox box;

		ActComboBox(G_ClassifierComboBox box) {
			this.box = box;
		}

		public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			String value = (String)cb.getSelectedItem();
			// keep only the part of the value before the first space
			int pos_space = value.indexOf(' ');
			String finalvalue;
			if (pos_space == -1)
				finalvalue = value;					
			else
				finalvalue = value.substring(0, pos_space);
			box.setClassifierPart(finalvalue);
		}
	}

}
