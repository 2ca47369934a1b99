package qualaVo.graphics;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * The Watch Learning tab: choose a learning agent, see its real rules and the
 * rules it has learnt (choosing a real rule selects the learnt rules that match
 * it).
 */
public class G_PanCustTabLearning extends G_Panel {

	/** The learning agents */
	protected G_ListButtons panList;

	/** The real rules of the agent watched */
	private G_ListClassifiers listReal;

	public G_PanCustTabLearning() {
		setLayout(new BorderLayout());
		panList = new G_ListButtons(true, currentEntityToWatch, true);
		panList.createListEntities();
		panList.setLayout(new FlowLayout());

		G_ListClassifiers listExpected = new G_ListClassifiers(
				currentEntityToWatch, 10, 2, false, null, true);
		listReal = new G_ListClassifiers(currentEntityToWatch, 5, 0, true,
				listExpected, false);

		G_Panel panRules = new G_Panel();
		panRules.setLayout(new BoxLayout(panRules, BoxLayout.Y_AXIS));
		panRules.add(new JLabel("Real behaviour:"));
		panRules.add(listReal);
		panRules.add(new JLabel("Expected behaviour (learnt rules):"));
		panRules.add(listExpected);

		add(panList, BorderLayout.CENTER);
		add(panRules, BorderLayout.SOUTH);
	}

	/**
	 * Rebuild the list of learning agents and the real rules when the panel is
	 * repainted (the learnt rules are then selected against the current one).
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		panList.createListEntities();
		listReal.updateValues();
	}
}
