package qualaVo.graphics;

import java.util.HashMap;

import qualaVo.ClassifierComponent;
import qualaVo.Template;

/**
 * The editors of the actions of a template (see
 * {@link G_TemplatePanConditions}).
 */
public class G_TemplatePanActions extends G_TemplatePanConditions {

	/** One panel for each template */
	private static HashMap instances = new HashMap();

	public G_TemplatePanActions(Template t, ClassifierComponent[] parts) {
		super(parts, 1);
	}

	/**
	 * @return The panel of the actions of a template
	 */
	public static G_TemplatePanActions getInstance(Template t) {
		if (!instances.containsKey(t)) {
			instances.put(t, new G_TemplatePanActions(t, t.getActions()));
		}
		return (G_TemplatePanActions) instances.get(t);
	}
}
