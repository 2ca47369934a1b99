package qualaVo.graphics;

import java.util.HashMap;

import javax.swing.BoxLayout;

import qualaVo.ClassifierComponent;
import qualaVo.Template;

/**
 * The editors of the conditions of a template: one for each part, a combo box
 * for a part with a list of values, a check box for a yes/no part.
 */
public class G_TemplatePanConditions extends G_Panel {

	/** One panel for each template */
	private static HashMap instances = new HashMap();

	/** The editors, one for each part */
	private G_ClassifierComponent[] editors;

	public G_TemplatePanConditions(Template t, ClassifierComponent[] parts) {
		this(parts, 0);
	}

	/**
	 * @param parts The parts of the condition or of the action
	 * @param which 0 for the condition, 1 for the action
	 */
	protected G_TemplatePanConditions(ClassifierComponent[] parts, int which) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		editors = new G_ClassifierComponent[parts.length];
		int position = 0;
		for (int i = 0; i < parts.length; i++) {
			String label = parts[i].isNameShown() ? parts[i].getName() : "";
			if (parts[i].getListOfValues() != null) {
				editors[i] = new G_ClassifierComboBox(parts[i], label, position,
						parts[i].getNbBits(), which);
			} else {
				editors[i] = new G_ClassifierCheckBox(parts[i], label, position, which);
			}
			position += parts[i].getNbBits();
			add(editors[i]);
		}
	}

	/**
	 * @return The panel of the conditions of a template
	 */
	public static G_TemplatePanConditions getInstance(Template t) {
		if (!instances.containsKey(t)) {
			instances.put(t, new G_TemplatePanConditions(t, t.getConditions()));
		}
		return (G_TemplatePanConditions) instances.get(t);
	}

	/**
	 * Show the bits of the current classifier in every editor.
	 */
	public void updateValues() {
		for (int i = 0; i < editors.length; i++) {
			editors[i].updateValues();
		}
	}
}
