/*
 * Handles a click on one entity button of a G_ListButtons by editing the panel's linkedWith set
 * and then repainting through G_Panel.repaintCustom.
 */
package qualaVo.graphics;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import qualaVo.Entity;

/**
 * Action to deal with the selection of an entity to watch in the
 * <code>G_ListButtons</code> class.
 * 
 */
class G_ListButtonsActSelect extends AbstractAction {
	private Entity en;
	final G_ListButtons buttons;
	
	public G_ListButtonsActSelect(G_ListButtons buttons, Entity e) {
		// The entity's name becomes the action name, which Swing shows as the button's text.
		super(e.getName());
		this.buttons = buttons;
		en = e;
	}

	public void actionPerformed(ActionEvent evt) {		
		JToggleButton cb;
		if (buttons.isRadioButtons)
			cb = (JRadioButton)evt.getSource();			
		else
			cb = (JCheckBox)evt.getSource();
			
		boolean isSel = cb.isSelected();
		
		System.out.println(G_Panel.currentEntityToWatch);
		
		if (isSel)	{
			// In radio mode the set is emptied first, so after the click it holds just this
			// entity.
			if (buttons.isRadioButtons) buttons.linkedWith.clear();
			 buttons.linkedWith.add(en);
			 buttons.lastClicked = en;
			 G_Panel.repaintCustom();
			 }
		else	{
			buttons.linkedWith.remove(en);
			buttons.lastClicked = en;
			G_Panel.repaintCustom();
			}
	}
}
