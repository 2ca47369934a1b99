package qualaVo.graphics;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;

import qualaVo.Config;
import qualaVo.Simulation;
import qualaVo.Utils;

/**
 * This class references the main window of the graphical interface i.e the
 * container in which all the components should be add.
 */
public class G_MainWindow extends JFrame {

    private Utils utils;

    private static final String TITLE = "Simulator";

    private static final String SB_LOADING = "Loading ...";

    private static final String SB_READY = "Ready";

    protected static G_MainWindow instance = null;

    protected BorderLayout layoutLeft = new BorderLayout();

    // splitPanel for the graphical part (entites/map) and the user custom part
    // (agents, behaviours...)
    protected JSplitPane splitPanel;

    // splitPanel for the status bar and the user custom part
    protected JSplitPane splitPanelLeft;

    // Panel containing the custom parameters (agents, behaviours...)
    protected G_PanelCustom panCustom;

    // Panel containing the graphical part (entities/map)
    protected G_PanelDraw panDraw;

    // Status bar where messages are printed in the graphical interface
    protected G_StatusBar statusBar = new G_StatusBar();

    protected GridLayout layoutStatusBar = new GridLayout(1, 1);

    protected JLabel lbMsg = new JLabel(SB_LOADING);

    /**
     * Simulation used in the whole graphical interface.
     */
    private Simulation pointerSimulation;

    /**
     * Returns the only instance of G_MainWindow that can be created.
     * @param simulation
     *                the simulation used
     * @param utilities
     *                the pointer to the utilities used
     * @return the only instance of G_MainWindow that can be created
     */
    public static G_MainWindow getInstance(Simulation simulation, Utils utilities) {
        // Lazy singleton that is not synchronized, so the first call must come from one thread.
        // Once the window exists, later calls ignore both arguments and return it unchanged.
        if (instance == null)
            instance = new G_MainWindow(simulation, utilities);
        return instance;
    }

    // Default Constructor
    private G_MainWindow(Simulation simulation, Utils utilities) {

        this.utils = utilities;

        // Creation of the panels and linking with the simulation
        this.pointerSimulation = simulation;
        // The custom panel and the draw panel both get this window. Only the draw panel gets the
        // status bar, which it can write messages to.
        this.panCustom = new G_PanelCustom(this, simulation);
        this.panDraw = new G_PanelDraw(this, statusBar);

        // Split vertically the custom part and the status bar
        splitPanelLeft = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panCustom,
                statusBar);
        // Divider sits 600 pixels from the top, so the custom part gets most of the left column.
        splitPanelLeft.setDividerLocation(600);
        splitPanelLeft.setTopComponent(panCustom);
        splitPanelLeft.setBottomComponent(statusBar);

        // Split horizontally the graphic exposure (map/entites)
        // and the left part (status bar/custom part)
        splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                splitPanelLeft, panDraw);
        // Divider sits 380 pixels from the left (the filters of the learnt rules need that width); the rest of the width goes to the map.
        splitPanel.setDividerLocation(380);

        // Status bar showing the messages of our application
        statusBar.setLayout(layoutStatusBar);
        // The status bar holds only lbMsg, and the 1x1 grid stretches the label over the whole
        // bar.
        statusBar.add(lbMsg);

        // Add the splitPanel with our two panels in the centre of the main
        // window
        getContentPane().add(splitPanel, BorderLayout.CENTER);

        // Add JMenu to this graphical interface
        initializeMenus();

        // To exit the application correctly
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window exits the whole JVM through closeApplication, not just this
                // frame.
                closeApplication();
            }
        });

        // Optimizes the size of the window to fit the preferred size and
        // layouts of its subcomponents (such as the menu bar and the buttons)
        pack();
        // Set the name of the window
        setTitle(TITLE);
    }

    //
    // accesseurs
    //
    public G_PanelCustom getPanelCustom() {
        return panCustom;
    }

    public G_PanelDraw getPanelDraw() {
        return panDraw;
    }

    public G_StatusBar getStatusBar() {
        return statusBar;
    }

    public Utils getUtils() {
        return utils;
    }

    //
    // update methods
    //

    /**
     * Gives a pointer of the simulation to every graphical component.
     * @param s
     *                the simulation used
     */
    public void linkSimulation(Simulation s) {
        this.pointerSimulation = s;
        getPanelDraw().linkSimulation(s);
        // Static call, so every G_Panel, including ones created later, shares this one simulation.
        G_Panel.linkSimulation(s);
    }

    //
    // Methods
    //

    /**
     * Initialize the JMenuBar and the different menus
     */
    protected void initializeMenus() {
        // Log Menu
        JMenu menuFile = new JMenu("Log");
        // The group makes the four log modes mutually exclusive; Quit is not part of it.
        final ButtonGroup log = new ButtonGroup();
        // High Logging option in the Log menu: allows you to choose between
        // logging mode
        JRadioButtonMenuItem startLog = new JRadioButtonMenuItem("High Logging");
        startLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent eve) {
                // Print modes used: High 10, Low 5, Just reports 3, No Logging 0. The Start/Resume
                // warning triggers only above 5, so only High Logging shows it.
                Config.setPRINT_MODE(10);
            }
        });
        menuFile.add(startLog);
        log.add(startLog);
        // Low Logging option in the Log menu: allows you to choose between
        // logging mode
        JRadioButtonMenuItem lowLog = new JRadioButtonMenuItem("Low Logging");
        lowLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent eve) {
                Config.setPRINT_MODE(5);
            }
        });
        menuFile.add(lowLog);
        log.add(lowLog);
        // Just reports option in the Log menu: allows you to choose between
        // logging mode
        JRadioButtonMenuItem reportLog = new JRadioButtonMenuItem("Just reports");
        reportLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent eve) {
                Config.setPRINT_MODE(3);
            }
        });
        menuFile.add(reportLog);
        log.add(reportLog);
        // No Logging option in the Log menu: allows you to choose between
        // logging mode
        JRadioButtonMenuItem stopLog = new JRadioButtonMenuItem("No Logging");
        stopLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent eve) {
                Config.setPRINT_MODE(0);
            }
        });
        menuFile.add(stopLog);
        // This only marks the item and fires no ActionEvent, so Config.setPRINT_MODE(0) is not
        // called. The mode in effect is whatever Config holds until the user picks an item.
        stopLog.setSelected(true);
        log.add(stopLog);
        // Exit option in the Log menu: {@link #closeApplication()}
        JMenuItem quit = new JMenuItem("Quit");
        quit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent eve) {
                closeApplication();
            }
        });
        menuFile.addSeparator();
        menuFile.add(quit);
        // Add the different menus to the window interface
        JMenuBar mb = new JMenuBar();
        mb.add(menuFile);
        setJMenuBar(mb);
    }

    //
    // Update methods
    //

    /**
     * Method used to set a new message in the status bar.
     * @param text the text to display in the status bar
     */
    public void setStatusBar(String text) {
        lbMsg.setText(text);
        // Calls super.show() rather than this.show(), because the override would replace the new
        // text with "Ready". It also makes the window visible.
        super.show();
    }

    /**
     * Shows the ready message in the status bar
     *
     */
    public void show() {
        // Every show() call, including the first display of the window, resets the message to
        // "Ready".
        lbMsg.setText(SB_READY);
        super.show();
    }

    /**
     * Closes the graphical interface
     */
    final void closeApplication() {
        System.out.println("Closing the simulator...");
        // Normal exit
        System.exit(0);
    }

    /**
     * Method called to launch correctly all graphical components.
     */
    public void launch() {
        // Order matters: the draw panel is launched first, then handed to the custom panel, and
        // only then drawn for the first time.
        this.getPanelDraw().launch();
        this.getPanelCustom().linkPanelDraw(this.getPanelDraw());
        this.getPanelDraw().draw_simu();
    }
}
