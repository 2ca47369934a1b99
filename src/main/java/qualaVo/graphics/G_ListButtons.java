/*
 * Builds a panel of toggle buttons, one for each entity of the simulation, that edits the given
 * entity set in place. createListEntities rebuilds the buttons from scratch and ticks those whose
 * entity is already in the set. Each button's G_ListButtonsActSelect then adds or removes its
 * entity from that same set and records it in lastClicked.
 */
package qualaVo.graphics;

import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import qualaVo.AgentClassifierLearning;
import qualaVo.Entity;

public class G_ListButtons extends G_Panel {
	boolean isRadioButtons;
	Set linkedWith;
	private boolean isShowingOnlyAgentLearning = false;
	Entity lastClicked = null;

	public G_ListButtons(boolean isRadio, Set toLinkWith) {
		isRadioButtons = isRadio;
		linkedWith = toLinkWith;
	}
	public G_ListButtons(boolean isRadio, Set toLinkWith, boolean onlyLearning) {
		this(isRadio, toLinkWith);
		isShowingOnlyAgentLearning = onlyLearning;
	}

	public void createListEntities() {
		removeAll();
		ButtonGroup bg = new ButtonGroup();
		for (Iterator iterator=getSimu().getEntities();iterator.hasNext();) {
			Entity curEntity = (Entity)iterator.next();
			// With onlyLearning on, only AgentClassifierLearning entities get a button.
			if (!isShowingOnlyAgentLearning || (isShowingOnlyAgentLearning && curEntity instanceof AgentClassifierLearning)) {
				G_ListButtonsActSelect action = new G_ListButtonsActSelect(this, curEntity);
				JToggleButton j;
				if (isRadioButtons) {
					j = new JRadioButton(action);
				}
				else {
					j = new JCheckBox(action);
				}
				if (linkedWith.contains(curEntity)) 
					j.setSelected(true);
				// Radio buttons share one ButtonGroup, so at most one can be on at a time; check
				// boxes stay independent.
				if (isRadioButtons)
					bg.add(j);
				add(j);
			}
		}
		validate();
	}
}
