package qualaVo.graphics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;

import qualaVo.Agent;
import qualaVo.Classifier;
import qualaVo.Entity;
import qualaVo.Simulation;
import qualaVo.Template;

/**
 * The panel every panel of the window extends: it holds the state that the
 * panels share (the simulation, the selected entities, the classifier being
 * edited).
 */
public class G_Panel extends JPanel {

	/** Entities ticked in the Agents and Behaviours tabs */
	public static HashSet selectedEntities = new HashSet();

	/** The learning agent picked in the Watch Learning tab */
	public static HashSet currentEntityToWatch = new HashSet();

	/** The main window */
	protected static G_MainWindow pointerMainWindow;

	/** The simulation shown */
	private static Simulation simu;

	/** The classifier chosen in a list */
	private static Classifier currentClassifier;

	public G_Panel() {
	}

	/**
	 * Refresh this panel from the model (each panel does its own part).
	 */
	public void updateValues() {
	}

	public static Set getSetSelectedEntities() {
		return selectedEntities;
	}

	public static Set getSetCurrentEntityToWatch() {
		return currentEntityToWatch;
	}

	public static Entity[] getArraySelectedEntities() {
		return (Entity[]) selectedEntities.toArray(new Entity[0]);
	}

	/**
	 * @return The selected entities that are agents
	 */
	public static Agent[] getAgentArraySelectedEntities() {
		Vector agents = new Vector();
		for (Iterator iter = selectedEntities.iterator(); iter.hasNext();) {
			Object e = iter.next();
			if (e instanceof Agent) {
				agents.add(e);
			}
		}
		return (Agent[]) agents.toArray(new Agent[0]);
	}

	public static G_MainWindow getPointerMainWindow() {
		return pointerMainWindow;
	}

	public static void linkSimulation(Simulation s) {
		simu = s;
	}

	public static Simulation getSimu() {
		return simu;
	}

	/**
	 * @return The template that every selected entity shares, null where one
	 * has none or they differ
	 */
	public static Template getTemplateFromSelected() {
		Template t = null;
		for (Iterator iter = selectedEntities.iterator(); iter.hasNext();) {
			Object e = iter.next();
			if (!(e instanceof Agent) || ((Agent) e).getTemplate() == null) {
				return null;
			}
			Template current = ((Agent) e).getTemplate();
			if (t == null) {
				t = current;
			} else if (!t.getName().equals(current.getName())) {
				return null;
			}
		}
		return t;
	}

	public static Classifier getCurrentClassifier() {
		return currentClassifier;
	}

	public static void setCurrentClassifier(Classifier c) {
		currentClassifier = c;
	}

	/**
	 * Repaint the whole window.
	 */
	public static void repaintAll() {
		pointerMainWindow.repaint();
	}

	/**
	 * Repaint the left-hand panel (the panels rebuild their lists when painted).
	 */
	public static void repaintCustom() {
		pointerMainWindow.getPanelCustom().repaint();
	}
}
