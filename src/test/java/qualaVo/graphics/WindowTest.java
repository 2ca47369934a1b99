/*
 * Drives the window that Main.main builds with no arguments, through its buttons, lists and
 * dialogs, one shared window for all tests, which run in the order of their Order numbers and rely
 * on what the earlier ones leave: Reset's fresh agents, the interactive agent R added in test 3,
 * agent 6 added in test 8. Every read or click of a Swing component goes through onEdt or call,
 * which run it on the event dispatch thread and wait. waitFor polls a condition there until it
 * holds, since lists and labels fill in later. A button that opens a modal dialog is pressed with
 * clickLater, so the test thread stays free to find and answer the dialog with answer.
 */
package qualaVo.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import qualaVo.Agent;
import qualaVo.Classifier;
import qualaVo.Config;
import qualaVo.Entity;
import qualaVo.Main;
import qualaVo.Simulation;

/**
 * Tests the jobs of the window that {@link Main} builds, through its buttons,
 * lists and dialogs (run under Xvfb). The window is shared, so the tests run in
 * order: the Reset of the second test gives the later ones fresh agents.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WindowTest {

	/** The window and its simulation */
	private static G_MainWindow window;
	/**
	 * Taken from G_Panel's static getSimu, the simulation the window works on.
	 */
	private static Simulation simu;

	/** The tabs Agents, Behaviours and Watch Learning */
	private static JTabbedPane tabs;

	/**
	 * Pixels still white show that nothing was painted there.
	 */
	private static final int WHITE = Color.WHITE.getRGB();

	/** The log files that Finish writes */
	private static final String[] LOGS = {".dat", ".gp", ".rules"};

	@BeforeAll
	static void openWindow() throws Exception {
		// Option pane buttons such as OK, Cancel and Yes are labelled by the default locale, and
		// the tests find buttons by their text.
		Locale.setDefault(Locale.ENGLISH);
		Main.main(new String[0]);
		// Read after Main has built the window, so these tests use the window it opened.
		window = G_MainWindow.getInstance(null, null);
		simu = G_Panel.getSimu();
		// The first tabbed pane in tree order holds the Agents, Behaviours and Watch Learning
		// tabs.
		tabs = call(() -> find(window, JTabbedPane.class).get(0));
	}

	@Test
	@Order(1)
	void windowOpensWithControlsTabsArenaAndMenu() throws Exception {
		assertTrue(window.isShowing());
		assertEquals(List.of("Start", "Finish", "Step", "Reset"),
				call(() -> texts(find(find(window, G_PanCustControls.class).get(0), JButton.class))));
		assertEquals(List.of("Agents", "Behaviours", "Watch Learning"), call(() -> List.of(
				tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2))));
		// The four entities the window starts with, in their order.
		assertEquals(List.of("Ra", "2", "3", "4"), names());
		showTab(0);
		// The Agents tab fills its list later, so the check boxes are awaited rather than read at
		// once.
		waitFor("a check box per entity", () -> boxes(0, JCheckBox.class).equals(names()));
		assertEquals("Ready", call(WindowTest::status));
		JMenu log = call(() -> window.getJMenuBar().getMenu(0));
		assertEquals("Log", log.getText());
		assertEquals(List.of("High Logging", "Low Logging", "Just reports", "No Logging"),
				call(() -> texts(find(log.getPopupMenu(), JRadioButtonMenuItem.class))));
		// every entity is drawn on the arena (its centre is not left white)
		BufferedImage arena = new BufferedImage(640, 640, BufferedImage.TYPE_INT_RGB);
		// The panel draws its last whole time step at (0, 0) onto this fresh 640 by 640 image.
		onEdt(() -> window.getPanelDraw().paint(arena.getGraphics()));
		for (Entity e : entities()) {
			Point2D c = e.getCoord();
			// The arena's origin is at the middle of the 640 pixel drawing, so 320 is added to
			// each coordinate: an entity at (-30, 10) is checked at pixel (290, 330).
			assertNotEquals(WHITE, arena.getRGB((int) c.getX() + 320, (int) c.getY() + 320), e.getName());
		}
	}

	@Test
	@Order(2)
	void startPauseStepFinishResetAndLogMode() throws Exception {
		JButton start = call(() -> button(window, JButton.class, "Start"));
		// Deleting the old logs first makes the later isFile checks prove that Finish wrote them.
		for (String ext : LOGS) {
			new File("target/gui" + ext).delete();
		}
		Entity agent = entity("2");
		Point2D before = agent.getCoord();
		clickLater("Start");
		// Start asks for a file name in a modal dialog; target/gui becomes the base of the three
		// logs.
		answer("name (without extension)", "target/gui", null, "OK");
		waitFor("agents move", () -> !agent.getCoord().equals(before));
		assertEquals("Pause", start.getText());
		// While running, the button reads Pause; clicking it pauses and relabels it Resume.
		onEdt(start::doClick);
		assertEquals("Resume", start.getText());
		// The first wait lets a time step under way end before the position is taken.
		Thread.sleep(200);
		Point2D paused = agent.getCoord();
		Thread.sleep(300);
		assertEquals(paused, agent.getCoord(), "nothing moves while paused");
		// Step advances one time step from the pause, and the run pauses again after it.
		click("Step");
		waitFor("one time step", () -> !agent.getCoord().equals(paused));
		Point2D stepped = agent.getCoord();
		Thread.sleep(300);
		assertEquals(stepped, agent.getCoord(), "paused again after the step");
		click("Finish");
		for (String ext : LOGS) {
			assertTrue(new File("target/gui" + ext).isFile(), ext);
		}
		List old = entities();
		click("Reset");
		// Reset rebuilds the same four names with new entity objects.
		assertEquals(List.of("Ra", "2", "3", "4"), names());
		for (Entity e : entities()) {
			assertFalse(old.contains(e), "new entity objects");
		}
		// High Logging: Start first warns (answered No), then No Logging is chosen again
		menuItem("High Logging");
		// Choosing High Logging sets print mode 10, and Start then warns before running.
		assertEquals(10, Config.getPRINT_MODE());
		clickLater("Start");
		// The No answer leaves the run unstarted, so the button still reads Start.
		answer("Program may crash !", null, null, "No, I will change the log parameter.");
		assertEquals("Start", start.getText());
		menuItem("No Logging");
		// No Logging restores print mode 0 for the later tests.
		assertEquals(0, Config.getPRINT_MODE());
	}

	@Test
	@Order(3)
	void agentsTabAddsDeletesPaintsNamesAndColours() throws Exception {
		showTab(0);
		// The simulation is filled directly up to its maximum before the Add Agent button is
		// tried.
		onEdt(() -> {
			while (simu.getNumberOfEntities() < Simulation.getMaxNbEntities()) {
				simu.add();
			}
		});
		clickLater("Add Agent");
		// The kinds are the combo items cut before their first space; d: is the kind chosen.
		List kinds = answer("Which kind of Agent", null, "d:", "OK");
		assertEquals(List.of("a:", "b:", "c:", "d:"), kinds);
		// With the simulation full, Add refuses with this status and the count stays at 30.
		waitFor("full", () -> status().equals("Too many entities."));
		assertEquals(30, simu.getNumberOfEntities());
		// agent 5 is watched on Watch Learning when it is deleted
		showTab(2);
		waitFor("radio 5", () -> button(tabs.getComponentAt(2), JRadioButton.class, "5") != null);
		onEdt(() -> button(tabs.getComponentAt(2), JRadioButton.class, "5").doClick());
		showTab(0);
		// Entities 5 to 30 are the ones added above; ticking them all leaves the first four after
		// the delete.
		for (String n : names().subList(4, 30)) {
			tick(0, n, true);
		}
		clickLater("Delete agent(s)");
		answer("Are you sure", null, null, "Yes");
		assertEquals(List.of("Ra", "2", "3", "4"), names());
		assertTrue(G_Panel.getSetSelectedEntities().isEmpty());
		assertTrue(G_Panel.getSetCurrentEntityToWatch().isEmpty(), "the deleted agent is not watched");
		waitFor("deleted from the list", () -> boxes(0, JCheckBox.class).equals(names()));
		// the interactive agent refused when full can be added once there is room, and once only
		clickLater("Add Agent");
		answer("Which kind of Agent", null, "d:", "OK");
		waitFor("R listed", () -> boxes(0, JCheckBox.class).equals(List.of("Ra", "2", "3", "4", "R")));
		// A second R is refused by a second dialog after the kind dialog.
		clickLater("Add Agent");
		answer("Which kind of Agent", null, "d:", "OK");
		answer("Sorry, only one Agent Interactive can be used.", null, null, "OK");
		assertEquals(5, simu.getNumberOfEntities());
		// name and colour of the ticked agent, seen where it is painted
		Entity agent = entity("2");
		tick(0, "2", true);
		onEdt(() -> button(window, JCheckBox.class, "Paint their Name ?").doClick());
		// The chooser's colour is set to magenta before OK, so the ticked agent 2 is painted
		// magenta.
		clickLater("Change their Color");
		JDialog colours = dialog("Chooose the color");
		onEdt(() -> find(colours, JColorChooser.class).get(0).setColor(Color.MAGENTA));
		answer("Chooose the color", null, null, "OK");
		// Cancel in the same dialog must leave magenta in place.
		clickLater("Change their Color");
		answer("Chooose the color", null, null, "Cancel");
		BufferedImage img = painted(agent);
		// The entity's centre lands on pixel (50, 50), where its body colour is read.
		assertEquals(Color.MAGENTA.getRGB(), img.getRGB(50, 50), "Cancel keeps the colour");
		// The name is sought in the 44 by 45 block right of centre and above it: i % 44 gives x
		// from 56 to 99, i / 44 gives y from 0 to 44.
		assertTrue(IntStream.range(0, 44 * 45).anyMatch(i -> img.getRGB(56 + i % 44, i / 44) != WHITE), "name painted");
		// Agent 3 was not ticked, so it keeps its blue.
		assertEquals(Color.BLUE.getRGB(), painted(entity("3")).getRGB(50, 50), "not ticked: unchanged");
		// Unticked so the next tests start with nothing selected.
		tick(0, "2", false);
	}

	@Test
	@Order(4)
	void interactiveAgentFollowsTheMouse() throws Exception {
		Entity r = entity("R");
		G_PanelDraw draw = window.getPanelDraw();
		// Panel points (400, 300) then (250, 360) are arena points (80, -20) then (-70, 40).
		int[][] moves = {{MouseEvent.MOUSE_PRESSED, 400, 300}, {MouseEvent.MOUSE_DRAGGED, 250, 360}};
		for (int[] m : moves) {
			// A synthetic press or drag sent to the panel reaches the mouse listener that launch
			// added.
			onEdt(() -> draw.dispatchEvent(new MouseEvent(draw, m[0], System.currentTimeMillis(),
					MouseEvent.BUTTON1_DOWN_MASK, m[1], m[2], 1, false, MouseEvent.BUTTON1)));
			waitFor("R at the mouse (it stays put once the animation thread has died)",
					() -> r.getCoord().equals(new Point2D.Double(m[1] - 320, m[2] - 320)));
		}
		// The run stopped by Finish in test 2 has not started since.
		assertFalse(simu.isSimuRunning());
	}

	@Test
	@Order(5)
	void behavioursTabEditsAddsAndDeletesClassifiers() throws Exception {
		showTab(1);
		Agent a2 = (Agent) entity("2"), a3 = (Agent) entity("3");
		// first two agents sharing no rule, so no rule is chosen: the name and Del change nothing
		Container tab = (Container) tabs.getComponentAt(1);
		waitFor("boxes", () -> button(tab, JCheckBox.class, "3") != null);
		// Ticking 2 and 3 together, when they share no rule, leaves the rule list empty.
		onEdt(() -> List.of("2", "3").forEach(n -> button(tab, JCheckBox.class, n).doClick()));
		waitFor("nothing shared", () -> classifierList().getModel().getSize() == 0);
		// With no rule chosen, the typed name changes nothing and Del reports that a classifier
		// must be chosen.
		onEdt(() -> {
			find(find(tab, G_PanClassifier.class).get(0), JTextField.class).get(0).setText("no rule");
			button(tab, JButton.class, "Del").doClick();
		});
		assertEquals("Select a classifier.", call(WindowTest::status));
		// Both are unticked, then 2 alone is ticked, so its own rules are listed in order.
		onEdt(() -> List.of("2", "3").forEach(n -> button(tab, JCheckBox.class, n).doClick()));
		tick(1, "2", true);
		waitFor("template shown", () -> labels(1).contains("Template:  TemplateRSPVerySimple")
				&& items(classifierList()).equals(Arrays.asList(a2.getBehaviour(0).getClassifiers())));
		assertEquals(List.of("10 -> 001 attracted by moving friends", "11 -> 111 repelled by the robot",
				"01 -> 110 repelled by the wall"), call(() -> texts(items(classifierList()))));
		// The third rule, 01 -> 110, is the one about the wall.
		Classifier wall = a2.getBehaviour(0).getClassifiers()[2];
		onEdt(() -> classifierList().setSelectedIndex(2));
		G_PanClassifier editor = call(() -> find(tabs, G_PanClassifier.class).get(0));
		waitFor("its name", () -> find(editor, JTextField.class).get(0).getText().equals("repelled by the wall"));
		// the field of Add holds the chosen rule
		assertEquals(wall.toString(), call(() -> find(find(tabs, G_ListPanel.class).get(0), JTextField.class).get(0).getText()));
		List<JComboBox> combos = call(() -> find(editor, JComboBox.class));
		// Each combo shows a part in bit order: condition 0 and 1, then action bit 1 and the two
		// bits 10 of the wall rule 01 -> 110.
		assertEquals(List.of("0 [Not moving]", "1 [Dangerous]", "1 [Opposite direction]", "10"),
				call(() -> texts(combos.stream().map(JComboBox::getSelectedItem).toList())));
		// Choosing Towards writes 0 into the first action bit, so 110 becomes 010 on the agent's
		// own rule object.
		onEdt(() -> combos.get(2).setSelectedItem("0 [Towards]"));
		assertEquals("010", wall.getAction());
		// Add chooses the new rule; Del removes it
		G_ListPanel single = call(() -> find(tabs, G_ListPanel.class).get(0));
		onEdt(() -> {
			// A full rule text typed in the field is added and becomes the chosen rule.
			find(single, JTextField.class).get(0).setText("00 -> 011 new rule");
			button(single, JButton.class, "Add").doClick();
		});
		Classifier rule = call(() -> (Classifier) classifierList().getSelectedValue());
		assertEquals("00 -> 011 new rule", rule.toString());
		assertEquals("new rule", call(() -> find(editor, JTextField.class).get(0).getText()));
		onEdt(() -> button(single, JButton.class, "Del").doClick());
		assertFalse(a2.getBehaviour(0).contains(rule));
		// two agents: only what they share is listed, Add shares the new one, Del removes it
		tick(1, "3", true);
		waitFor("nothing shared", () -> find(tabs, G_ListPanel.class).get(0) != single
				&& classifierList().getModel().getSize() == 0);
		G_ListPanel shared = call(() -> find(tabs, G_ListPanel.class).get(0));
		onEdt(() -> {
			// Text with no rule in it names a new rule with condition ## and action 000, added to
			// both agents as one shared object.
			find(shared, JTextField.class).get(0).setText("shared rule");
			button(shared, JButton.class, "Add").doClick();
		});
		waitFor("new rule listed", () -> texts(items(classifierList())).equals(List.of("## -> 000 shared rule"))
				&& classifierList().getSelectedIndex() == 0);
		Classifier added = (Classifier) items(classifierList()).get(0);
		assertTrue(a2.getBehaviour(0).contains(added) && a3.getBehaviour(0).contains(added));
		onEdt(() -> button(shared, JButton.class, "Del").doClick());
		assertFalse(a2.getBehaviour(0).contains(added) || a3.getBehaviour(0).contains(added));
		// nothing ticked (before the panel is rebuilt): Add asks for an entity
		onEdt(() -> {
			button(tabs.getComponentAt(1), JCheckBox.class, "2").doClick();
			button(tabs.getComponentAt(1), JCheckBox.class, "3").doClick();
			find(shared, JTextField.class).get(0).setText("lonely rule");
			button(shared, JButton.class, "Add").doClick();
		});
		assertEquals("Select an entity.", call(WindowTest::status));
		// Agent 2 still holds its three rules.
		assertEquals(3, a2.getBehaviour(0).getSize());
	}

	@Test
	@Order(6)
	void behavioursTabNeedsOneTemplate() throws Exception {
		showTab(1);
		tick(1, "2", true);
		tick(1, "R", true);
		// Agent 2 and R do not share a template, so the tab shows a notice and no list panel.
		waitFor("no common template", () -> labels(1).contains("Entities selected don't share the same Template"));
		assertTrue(find(tabs.getComponentAt(1), G_ListPanel.class).isEmpty());
		tick(1, "2", false);
		tick(1, "R", false);
	}

	@Test
	@Order(7)
	void watchLearningSelectsTheLearntRulesMatchingARealRule() throws Exception {
		showTab(2);
		// Only the learning agents 2, 3 and 4 get a radio button here.
		waitFor("learning agents only", () -> boxes(2, JRadioButton.class).equals(List.of("2", "3", "4")));
		Agent a3 = (Agent) entity("3");
		onEdt(() -> button(tabs.getComponentAt(2), JRadioButton.class, "3").doClick());
		List<G_ListClassifiers> lists = call(() -> find(tabs.getComponentAt(2), G_ListClassifiers.class));
		// The first list shows the real rules, the second the learnt ones.
		JList real = lists.get(0).getList(), learnt = lists.get(1).getList();
		List learntRules = Arrays.asList(a3.getBehaviour(2).getClassifiers());
		waitFor("rules of 3", () -> items(real).equals(Arrays.asList(a3.getBehaviour(0).getClassifiers()))
				&& items(learnt).equals(learntRules));
		assertEquals(3, real.getModel().getSize());
		List<String> shown = call(() -> IntStream.range(0, learntRules.size()).mapToObj(i -> ((JLabel) learnt
				.getCellRenderer().getListCellRendererComponent(learnt, learntRules.get(i), i, false, false)).getText()).toList());
		for (int i = 0; i < shown.size(); i++) {
			// Each learnt row shows its rank counted from 1 and its strength.
			assertTrue(shown.get(i).contains("rk:" + (i + 1)) && shown.get(i).contains("Strength"), shown.get(i));
		}
		// the real rule with most matches, so that the Match filter selects some
		Classifier rule = (Classifier) items(real).stream()
				.max(Comparator.comparingInt(c -> matching(learntRules, (Classifier) c, 1, 0).length)).get();
		// The real rule with the most learnt rules matching it in modes 1 and 0 is chosen, so the
		// Match filter selects at least one row.
		onEdt(() -> real.setSelectedValue(rule, true));
		assertTrue(matching(learntRules, rule, 1, 0).length > 0);
		Container tab = (Container) tabs.getComponentAt(2);
		// Each row holds the button to press (none for the state shown first), then the condition
		// mode and the action mode that the learnt list's selection must follow.
		Object[][] filters = {{null, 1, 0}, {button(tab, JRadioButton.class, "Exact"), 2, 0},
				{button(tab, JCheckBox.class, "Exact"), 2, 2}, {button(tab, JRadioButton.class, "Match"), 1, 2}};
		for (Object[] f : filters) {
			if (f[0] != null) {
				onEdt(((AbstractButton) f[0])::doClick);
			}
			int[] expected = matching(learntRules, rule, (Integer) f[1], (Integer) f[2]);
			waitFor("selected by " + f[1] + "/" + f[2], () -> Arrays.equals(learnt.getSelectedIndices(), expected));
		}
		// Unticking the Exact box restores action mode 0.
		onEdt(() -> button(tab, JCheckBox.class, "Exact").doClick());
	}

	/**
	 * The check box of an agent on TemplateRSP writes its bit into each rule
	 * chosen in turn.
	 */
	@Test
	@Order(8)
	void behavioursTabCheckBoxWritesEachRule() throws Exception {
		showTab(0);
		clickLater("Add Agent");
		// The b: kind adds agent 6, whose rules carry a Preventing Collisions bit.
		answer("Which kind of Agent", null, "b:", "OK");
		showTab(1);
		tick(1, "6", true);
		Classifier[] rules = ((Agent) entity("6")).getBehaviour(0).getClassifiers();
		waitFor("rules of 6", () -> items(classifierList()).equals(Arrays.asList(rules)));
		for (int row = 1; row <= 2; row++) {
			int r = row;
			onEdt(() -> classifierList().setSelectedIndex(r));
			// The box must first show the new rule's bit as 0 before it is clicked.
			waitFor("box off", () -> !button(tabs, JCheckBox.class, "Preventing Collisions ?").isSelected());
			onEdt(() -> button(tabs, JCheckBox.class, "Preventing Collisions ?").doClick());
			// The click writes 1 into the last action bit of the chosen rule.
			assertTrue(rules[row].getAction().endsWith("1"), rules[row].toString());
		}
	}

	/** @return The rows of the learnt rules matching a rule in the given modes */
	private static int[] matching(List learnt, Classifier rule, int cond, int act) {
		return IntStream.range(0, learnt.size())
				.filter(i -> ((Classifier) learnt.get(i)).match(rule, cond, act)).toArray();
	}

	/** @return How an entity is painted, centred on a white 100 x 100 image */
	private static BufferedImage painted(Entity e) {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 100);
		// Moving the origin by the truncated coordinates puts the entity's centre at pixel (50,
		// 50).
		g.translate(50 - (int) e.getCoord().getX(), 50 - (int) e.getCoord().getY());
		e.paint(g);
		return img;
	}

	private static String status() {
		// The status bar's first component is the label that printMessage writes.
		return ((JLabel) window.getStatusBar().getComponent(0)).getText();
	}

	/** @return The list of classifiers of the Behaviours tab */
	private static JList classifierList() {
		return find(find(tabs.getComponentAt(1), G_ListPanel.class).get(0), JList.class).get(0);
	}

	/** @return The entities of the simulation */
	private static List<Entity> entities() {
		List<Entity> l = new ArrayList<>();
		simu.getEntities().forEachRemaining(e -> l.add((Entity) e));
		return l;
	}

	private static List<String> names() {
		return entities().stream().map(Entity::getName).toList();
	}

	private static Entity entity(String name) {
		// A missing name throws; inside waitFor that counts as not yet true.
		return entities().stream().filter(e -> e.getName().equals(name)).findFirst().orElseThrow();
	}

	private static List items(JList list) {
		// The list's model is read as a DefaultListModel, in its own order.
		return Collections.list(((DefaultListModel) list.getModel()).elements());
	}

	private static List<String> texts(List l) {
		// A button gives its text, anything else its string form.
		return ((List<Object>) l).stream().map(o -> o instanceof AbstractButton b ? b.getText() : String.valueOf(o)).toList();
	}

	/** @return The texts of the labels of a tab */
	private static List<String> labels(int tab) {
		return find((Container) tabs.getComponentAt(tab), JLabel.class).stream().map(JLabel::getText).toList();
	}

	/** @return The names on the entity buttons of a tab */
	private static List<String> boxes(int tab, Class<? extends JToggleButton> c) {
		// The entity buttons come from the tab's first G_ListButtons.
		return texts(find(find((Container) tabs.getComponentAt(tab), G_ListButtons.class).get(0), c));
	}

	private static void click(String text) throws Exception {
		onEdt(() -> button(window, JButton.class, text).doClick());
	}

	/** Click a button of the window later on the EDT (it may show a modal dialog) */
	private static void clickLater(String text) throws Exception {
		JButton b = call(() -> button(window, JButton.class, text));
		// invokeLater returns at once, so the test thread can answer a modal dialog that the click
		// opens and waits on.
		SwingUtilities.invokeLater(b::doClick);
	}

	private static void showTab(int i) throws Exception {
		onEdt(() -> tabs.setSelectedIndex(i));
	}

	/** Tick or untick an entity in a tab, once its list shows the selection */
	private static void tick(int tab, String name, boolean on) throws Exception {
		Container t = (Container) tabs.getComponentAt(tab);
		// The box is clicked only after it exists and agrees with the set of selected entities, so
		// a stale state is not mistaken for the current one.
		waitFor("box " + name, () -> {
			JCheckBox b = button(t, JCheckBox.class, name);
			return b != null && b.isSelected() == G_Panel.getSetSelectedEntities().contains(entity(name));
		});
		onEdt(() -> {
			JCheckBox b = button(t, JCheckBox.class, name);
			// Clicking only when the state differs makes ticking an already ticked box do nothing.
			if (b.isSelected() != on) {
				b.doClick();
			}
		});
	}

	private static void menuItem(String text) throws Exception {
		onEdt(() -> button(window.getJMenuBar().getMenu(0).getPopupMenu(), JRadioButtonMenuItem.class, text).doClick());
	}

	/**
	 * Answer the dialog showing a text: fill its field, choose the combo item
	 * starting with a prefix, press a button.
	 * @return The prefixes of the combo items
	 */
	private static List answer(String text, String field, String item, String pressed) throws Exception {
		JDialog d = dialog(text);
		List kinds = new ArrayList();
		onEdt(() -> {
			if (field != null) {
				find(d, JTextField.class).get(0).setText(field);
			}
			if (item != null) {
				JComboBox cb = find(d, JComboBox.class).get(0);
				for (int i = 0; i < cb.getItemCount(); i++) {
					String s = (String) cb.getItemAt(i);
					kinds.add(s.substring(0, s.indexOf(' ')));
					// When several items start with the prefix, the last one wins.
					if (s.startsWith(item)) {
						cb.setSelectedIndex(i);
					}
				}
			}
			button(d, JButton.class, pressed).doClick();
		});
		// Waiting for the dialog to close keeps the next lookup from finding it again.
		waitFor("dialog closed", () -> !d.isShowing());
		return kinds;
	}

	/** @return The visible dialog whose title or message holds a text */
	private static JDialog dialog(String text) throws Exception {
		// A one-element array lets the lambda hand out the dialog it found.
		JDialog[] found = new JDialog[1];
		waitFor("dialog " + text, () -> {
			for (Window w : Window.getWindows()) {
				// A null title becomes "null", so it is compared without throwing.
				if (w instanceof JDialog d && d.isShowing() && (String.valueOf(d.getTitle()).contains(text)
						|| find(d, JOptionPane.class).stream().anyMatch(p -> String.valueOf(p.getMessage()).contains(text)))) {
					found[0] = d;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** @return The first button of a class with a text under a component, or null */
	private static <T extends AbstractButton> T button(Component root, Class<T> c, String text) {
		return find(root, c).stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
	}

	/** @return The components of a class under a component, in tree order */
	private static <T> List<T> find(Component root, Class<T> c) {
		// A depth-first walk, the root before its children, gives the tree order that the get(0)
		// calls rely on.
		List<T> l = new ArrayList<>();
		if (c.isInstance(root)) {
			l.add(c.cast(root));
		}
		if (root instanceof Container k) {
			for (Component child : k.getComponents()) {
				l.addAll(find(child, c));
			}
		}
		return l;
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	private static <T> T call(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<>(c);
		// The task runs on the event dispatch thread; get returns its result or throws its failure
		// wrapped.
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Poll a condition on the EDT (failing while the window is not ready) for up to 10 s */
	private static void waitFor(String what, BooleanSupplier cond) throws Exception {
		// The deadline is checked only after a failed poll, so a condition true at once always
		// passes.
		long end = System.currentTimeMillis() + 10000;
		while (!call(() -> {
			try {
				return cond.getAsBoolean();
			} catch (RuntimeException e) {
				// Exceptions from components not built yet count as false, and polling goes on.
				return false;
			}
		})) {
			assertTrue(System.currentTimeMillis() < end, "Timed out waiting for: " + what);
			// The 20 ms sleep is on the test thread, so the event thread keeps working meanwhile.
			Thread.sleep(20);
		}
	}
}
