package qualaVo;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

import qualaVo.graphics.G_Panel;

/**
 * One part of the condition or of the action of a {@link Template}: its name,
 * its number of bits and the values it can take.
 */
public class ClassifierComponent {

	/** Name of this part */
	private String name;

	/** Is the name shown beside the part's editor? */
	private boolean isNameShown;

	/** Can the user type a value that is not in the list? */
	private boolean isEditable;

	/** The values this part can take ("bits [meaning]"), null for a yes/no
	 * part */
	private String[] listOfValues;

	/** Number of bits of this part */
	private int nbBits;

	/** Is a text shown beside the part's editor? */
	private boolean isWithText;

	public ClassifierComponent(String name, boolean isNameShown,
			boolean isEditable, String[] listOfValues, int nbBits,
			boolean isWithText) {
		this.name = name;
		this.isNameShown = isNameShown;
		this.isEditable = isEditable;
		this.listOfValues = listOfValues;
		this.nbBits = nbBits;
		this.isWithText = isWithText;
	}

	/**
	 * A one-bit yes/no part (shown as a check box).
	 */
	public ClassifierComponent(String name, boolean isNameShown) {
		this(name, isNameShown, false, null, 1, false);
	}

	public String getName() {
		return name;
	}

	public boolean isNameShown() {
		return isNameShown;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public String[] getListOfValues() {
		return listOfValues;
	}

	public int getNbBits() {
		return nbBits;
	}

	public boolean isWithText() {
		return isWithText;
	}

	/**
	 * @param action The action run when the check box is clicked
	 * @return A panel holding a check box labelled with the name of this part
	 */
	public G_Panel getUICondition(AbstractAction action) {
		G_Panel p = new G_Panel();
		JCheckBox cb = new JCheckBox(action);
		cb.setText(isNameShown ? name : "");
		p.add(cb);
		return p;
	}
}
