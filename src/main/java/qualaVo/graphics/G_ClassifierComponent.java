package qualaVo.graphics;

import java.awt.FlowLayout;

import qualaVo.Classifier;
import qualaVo.ClassifierComponent;

/**
 * this class describes what a graphical part of a classifier can do.
 */
public abstract class G_ClassifierComponent extends G_Panel {

	protected String name;
	protected int nbBits, position, whichpart;
	protected boolean isWithText = false;
	protected String previousValueBits = "";
	private ClassifierComponent pointerComponent;
	
	/**
	 * Subclass fields set by getUIComponent are assigned here, before the subclass constructor
	 * body runs.
	 */
	public G_ClassifierComponent(ClassifierComponent c, String n, int pos, int nb, int which) {
		pointerComponent = c;
		name = n;
		nbBits = nb;
		position = pos;
		whichpart = which;
		setLayout(new FlowLayout());
		G_Panel g = getUIComponent();
		add(g);
		// Subclasses whose component has text must override getTextAssociated, because the default
		// returns null.
		if (pointerComponent.isWithText()) {
			G_Panel txt = getTextAssociated();
			add(txt);
		}
	}
	
	/**
	 * @return the component associated for the graphical display
	 */
	public abstract G_Panel getUIComponent();
	
	/**
	 * @return the text associated for the graphical display
	 */
	public G_Panel getTextAssociated() {
		return null;
	}
	
	/**
	 * @return the component which describes this graphic component
	 */
	public ClassifierComponent getClassifierComponent() {
		return pointerComponent;
	}
	
	/**
	 * update the values on the graphical device.
	 */
	public abstract void updateValuesFrom(String bits);
	
	/**
	 * Reads the bits of this part from the current classifier
	 * and shows them on this graphical device.
	 */
	public void updateValues() {
		Classifier currentClass = getCurrentClassifier();	
		if (currentClass != null) {
			// Reads nbBits bits starting at position within part whichpart.
			String currentBits = currentClass.getBits(position, nbBits, whichpart);
			// The bits shown are the last value written: a change from them is written again.
			previousValueBits = currentBits;
			updateValuesFrom (currentBits);
			validate();
		}
	}
	
	/**
	 * set a new string for a given part of a classifier
	 */
	public void setClassifierPart(String newValue) {
		// An unchanged value is not written again. previousValueBits only advances when a
		// classifier exists, so a write made while none is current is retried next time.
		if (!newValue.equals(previousValueBits)) {
			Classifier currentClass = getCurrentClassifier();	
			if (currentClass != null) {
				currentClass.setBits(newValue, position, whichpart);
				previousValueBits = newValue;
				repaintCustom();
			}
		}
	}
	
	
}
