package qualaVo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;

import qualaVo.graphics.G_MainWindow;
import qualaVo.graphics.G_Panel;

/**
 * This class represents a simulation (containing qualaVo.Entity-s).
 */
public class Simulation {
	
	/**	Set of {@link Entity agents} simulated */
	private SortedSet entities;
	
	/**	Arena in which the agents evolve */
	protected Arena arena;
	
	/** Main window  */
	private G_MainWindow window;
	
	/** Graphics of the main window */
	private Graphics2D graphics;
	
    /** Access to tools*/
	private Utils utils;
	
	/** Is the simulation running? */
	private volatile boolean isSimuRunning;
	
	/** Did we ask for a step by step simulation? (so we have to stop the
	 * simulation after each step */
	private volatile boolean simuStep;
	
	/** Is this the first simulation run? What happens here is that we do some
	 * initialisation (like creating files to plot stuff) when this run is an
	 * entirely new one and not when we just restart the simulation (by pressing
	 * several times the Play/Pause button). */
	private boolean isNewRun = true;
	
	/** Number of runs set by the user of the simulation */
	protected int nbOfRuns = 1;
	
	/** Number of runs already done */
	protected int nbOfRunsDone = 0;

	/** Shall we plot the results in files? */
	private boolean isPlotting = true;
	
	/** Plotting interval */
	private int plottingInterval = 100; 
	
	/** The name of the files for plotting (without ".agt", ".dat" or ".agt") */
	private String fileBaseForPlotting = "noname";
	
	/** The name of the files for plotting several runs 
	 * (without ".agt", ".dat" or ".def") */
	private String fileBaseForSeveralPlotting = "noname";
	
	/** To write in the log file<br> */
	private FileWriter fW = null;

	/** More convenience to write in the log file<br> */
	private BufferedWriter bW = null;

	/** More convenience to write in the log file<br> */
	private PrintWriter pW = null;

	/** Nb of time steps done since the beginning */
	private int timeStep = 0; 
	
	/** Maximum number of time steps */
	private int maxTimeSteps = -1; 
	
	 /** Nnumber of time steps we want between showing a new behaviour
	  * (can differ than <i>plotting interval</i>) */
	private static final int UPDATE_BEHAVIOUR_TO_SHOW = 100;
	
	/** The animation working in a thread */
	protected Thread animation = null;
	
	/** The number of Agents we want to automatically create when resetting */
	private int nbAgentsToCreate = 0;
	
	/** Do we have already created an Agent Interactive? (we want to avoid having
	 * more that one because we can drag and drop it.) */
	private boolean hasAlreadyOneAgentInteractive = false;
	
	/** A pseudo random number generator */
	protected Random generator;
	
	/** Image for the offscreen */
	private Image offscreen;
	
	/** Its Graphics2D */
	private Graphics2D graphicsOffscreen;	

	/**
	 * Both collaborators are required here. The window stays null until linkToGraphics() is
	 * called, and until then every status-bar and panel update is skipped and addWithChoice() adds
	 * without a dialog.
	 */
	public Simulation(Utils u) {
		window = null;
		utils = u;
		arena = new Arena(600, 20);
		init();
	}
	
	/**
	 * Method to link a <i>main window</i> to this simulation (<i>Model</i>).<br>
	 * It takes the graphics of the drawing panel, translates it to the middle
	 * of the panel and links the arena to the panel.
	 * @param win The main window linked to the simulation.
	 */
	public void linkToGraphics(G_MainWindow win) {
		window = win;
		graphics = win.getPanelDraw().getGraphics2D();
		// Moving the origin towards the middle of the panel makes drawing coordinates relative to
		// that point, which is why the background rectangles below start at negative coordinates.
		graphics.translate(320, 320);
		window.getPanelDraw().linkArena(arena);
	}
	
	/**
	 * Adds an {@link AgentClassifierLearning agent} using <i>TemplateRSPVerySimple</i> to this Simulation
	 * <i>(and create a name for this agent)</i>.
	 */
	public void add() {
		// The name is the current count plus one. After a removal, a new agent can get the same
		// name as one still present, for example names 1, 2, 3, remove 1, and the next agent is
		// named 3.
		add((getNumberOfEntities() + 1));
	}
	
	/**
	 * Add an {@link AgentClassifierLearning agent} using <i>TemplateRSPVerySimple</i> to this Simulation
	 * <i>(with a given name for this agent)</i>.
	 * @param name
	 */
	public void add(int name) {
		AgentClassifierLearning agent = new AgentClassifierLearning(generator, 
								   	 arena, name + "");
		System.out.println(agent);
		System.out.println(agent.getBehaviour());
		this.add(agent);
	}
	
	/**
	 * Add an agent chosen by the user in a dialog (<i>(possibly using a different
	 * {@link TemplateRSP template})</i> and create a name for this agent)<br>
	 * to this Simulation.
	 */
	public void addWithChoice() {
		if (window!=null) {		
			Object[] possibilities = {"a: AgentClassifierLearning (with"
				+ " TemplateRSPVerySimple)", "b: AgentClassifierLearning"
				+ " (with TemplateRSP)", "c: AgentDuck (no classifier)", "d:"
				+ " Agent Interactive (drag and drop with the mouse) - Only"
				+ " one"};
			// A cancelled dialog returns null, and then nothing is added.
			String s = (String)JOptionPane.showInputDialog(window,
				 "Which kind of Agent do you want to add ?",
				 "Adding an Agent",
				 JOptionPane.DEFAULT_OPTION,
				 null, 
				 possibilities,
				 "a: AgentClassifierLearning (with TemplateRSPVerySimple)");
			//If a string was returned...
			if ((s != null) && (s.length() > 0)) {
				// Only the first character of the chosen label selects the branch, so the labels
				// must keep their "a:" to "d:" prefixes.
				char c = s.charAt(0);
				switch (c) {
					case 'a':
						this.add(new AgentClassifierLearning(generator, arena,
									(getNumberOfEntities() + 1) + ""));
						break;
					case 'b':
						TemplateRSP t = new TemplateRSP();
        				ClassifierSet b = new ClassifierSet(t);
        				// Each pair of strings has lengths 2 and 7, matching the condition and
        				// action bit counts set in the TemplateRSP constructor.
        				Classifier c1 = new Classifier("10", "0001011",
        																"attracted by ducks ");
        				Classifier c2 = new Classifier("10", "1000010", 
        																"repelled by ducks ");
        				Classifier c3 = new Classifier("01", "1000000", 
        																"repelled by the wall");
        				Classifier c4 = new Classifier("11", "1011110", 
        																"repelled by the robot");
        				b.addClassifier(c1);
        				b.addClassifier(c2);
        				b.addClassifier(c3);
        				b.addClassifier(c4);
						this.add(new AgentClassifierLearning(generator, arena,
									(getNumberOfEntities() + 1) + "", t, b));
						break;
					case 'c':
						this.add(new AgentDuck(generator, arena,
									(getNumberOfEntities() + 1) + ""));
						break;
					case 'd':
						// The flag is cleared only by init(), so after a reset a new interactive
						// agent can be added again.
						if (!this.hasAlreadyOneAgentInteractive) {
							AgentInteractive interactive = new AgentInteractive(utils,
												generator, arena);
							interactive.setName("R");
							this.add(interactive);
							this.hasAlreadyOneAgentInteractive = entities.contains(interactive);
						} else {
							JOptionPane.showMessageDialog(window, 
								"Sorry, only one Agent Interactive can be used.");
						}
						break;
					// This is reached only if a label starting with another letter is offered, and
					// it adds the same kind of agent as choice a.
					default:
						this.add(new AgentClassifierLearning(generator, arena,
									(getNumberOfEntities() + 1) + ""));
				}
			}
		} else { 
			// console version
			this.add();
		}
	}
	
	public static int getMaxNbEntities() {
		return 30;
	}
	
	/**
	 * Add {@link Entity entity} passed as a parameter to this Simulation.<br>
	 * It also updates the UI. 
	 * @param e {@link Entity} to add
	 */
	public synchronized void add(Entity e) {
		// At most getMaxNbEntities() entities; further adds only show a status message.
		if (entities.size() < getMaxNbEntities()) {
			// The set orders by id, so an entity whose id equals one already present is not
			// inserted, but the message and count update below still run.
			synchronized(entities) {
				entities.add(e);
			}
			System.out.println("ADDED: " + e);
			if (window!=null) {
				window.getStatusBar().printMessage(
						"Nb of Entities:" + entities.size());
				window.getPanelCustom().updateTabAgents();
			}
		} else {
			if (window!=null) {
				window.getStatusBar().printMessage("Too many entities.");
			}
		}
	}
	
	/**
	 * Remove a given {@link Entity entity} from this Simulation.
	 * @param e Entity to remove
	 */
	public synchronized void remove(Entity e) {
		// Membership is decided by the id comparator, not by equals().
		if (entities.contains(e)) {
			synchronized(entities) {
				entities.remove(e);
			}
			System.out.println("REMOVED: " + e);
			if (window!=null) {
				window.getStatusBar().
					printMessage("Nb of Entities:" + entities.size());
				window.getPanelCustom().updateTabAgents();
			}
		} else if (window!=null) {
			window.getStatusBar().
			printMessage("This entity is not in the Simulation.");
		}
	}
	
	/**
	 * Paint the simulation on a given "graphics area (paint the background
	 * first, then the arena and the agents).
	 * @param g Graphics area
	 */
	public void paintSimu(Graphics2D g) {
		g.setColor(Color.WHITE);
		// With a centred origin this covers x and y from -400 to 300.
		g.fillRect(-400, -400, 700, 700);  
		arena.paint(g);
		Iterator iterator = this.getEntities();
		while (iterator.hasNext()) {
			Entity current = (Entity) iterator.next();
			current.paint(g);
		} 
	}
	
	/**
	 * Clear the simulation (paint the background in white).
	 * @param g Graphics area
	 */
	public void clearSimu(Graphics2D g) {
		g.setColor(Color.WHITE);
		// This covers x and y from -500 to 400, larger than the area filled by paintSimu().
		g.fillRect(-500, -500, 900, 900);  
	}
	
	/**
	 * Create the experiment (<i>i.e.</i>
	 * {@link qualaVo.Simulation#nbAgentsToCreate} agents).
	 */
	public void create() {
		create(nbAgentsToCreate);
	}
	
	/**
	 * Create the experiment (<i>i.e.</i> a {@link AgentClassifierAutomatic
	 * program-made agent} and <i>numAgents</i> qualaVo.AgentClassifierLearning-s).
	 * @param numAgents
	 */
	public void create(int numAgents) {
		// The count is stored so that reset(), through create(), rebuilds the same population.
		nbAgentsToCreate = numAgents;
		System.out.println("");
		System.out.println("");
		// The automatic agent "Ra" is always added first, so a run holds numAgents + 1 entities,
		// up to the cap. The learning agents therefore get names starting at "2".
		AgentClassifierAutomatic RobotAutomatic = new AgentClassifierAutomatic(
				  generator, arena, "Ra");
		this.add(RobotAutomatic);
		for (int i = 0; i < numAgents; i++) {
			this.add();
		}
	}
	
	private void openFile() {
		// In multi-run mode the run number is appended: base "exp" on the second run writes
		// "./exp2.dat".
		if (!fileBaseForSeveralPlotting.equals("noname")) {
			this.setFileBaseForPlotting(
					this.getFileBaseForSeveralPlotting() + (nbOfRunsDone + 1));
		} 
		File outFile = new File("./" + fileBaseForPlotting + ".dat");
		try {
			// FileWriter replaces any existing file of that name. If creation fails, a message is
			// printed and this run plots nothing.
			fW = new FileWriter(outFile);
			bW = new BufferedWriter(fW);
			pW = new PrintWriter(bW);
			
			if (Config.PRINT_MODE > 0) {
				System.out.println("Starting to log in: ./" 
						+ fileBaseForPlotting + ".dat");
			}
		} catch (Exception e) {System.out.println(
		"Mistake while creating file Writers:" + e);
		isPlotting = false;}
	}
	
	private void closeFile() {
		try {
			// Flushing from the outermost writer inwards pushes buffered text down to the file
			// before fW is closed.
			pW.flush();
			bW.flush();
			fW.flush();
			fW.close();
			System.out.println("Data recorded in the log file: ./" 
					+ fileBaseForPlotting + ".dat");			
		} catch (Exception e) {System.out.println("Mistake while closing the"
				+ " file writer:" + e);}	
	}
	
	/**
	 * Launch/restart the simulation (opens the log file on a new run).
	 */
	public void start() {
		isSimuRunning = true;
		// The file is opened only on a new run, so pausing and pressing Play again keeps appending
		// to the same log.
		if (this.isNewRun && isPlotting) {
			this.openFile();
		}
		this.isNewRun = false;
	}
	
	/**
	 * Stop the simulation.
	 */
	public void stop() {
		isSimuRunning = false;
	}
	
	/**
	 * Plot the data into files an terminate the simulation.
	 */
	public void finish() {
		this.stop();
		if (isPlotting) {
			this.closeFile();
			// Passing an empty Entity array makes toArray return an Entity[] that can be cast.
			Entity[] en = (Entity[]) entities.toArray(new Entity[0]);
			Utils.writeFileGnuplot(fileBaseForPlotting, en, "ps");
			Utils.writeFileWithRules(fileBaseForPlotting, en);
		}
	}
	
	/**
	 * Launch only one step of the simulation.
	 */
	public void step() {
		// The animation loop clears both flags after one time step, which pauses the simulation
		// again.
		simuStep = true;
		isSimuRunning = true;
		if (this.isNewRun && isPlotting) {
			this.openFile();
		}
		this.isNewRun = false;		
	}
	
	/**
	 * Reset the simulation if it is not running: recreate the experiment
	 * (like it was before having clicked on the Start button).
	 */
	public void reset() {
		// Ignored while running, so the entity set is never replaced under the animation thread.
		if (isSimuRunning) {
			return;
		}
		// init() replaces the entity set and zeroes timeStep, then create() repopulates it with
		// nbAgentsToCreate agents.
		this.init();
		this.create();
		if (window!=null) {
			G_Panel.repaintAll();
			G_Panel.repaintCustom();
		}
	}
	
	/**
	 * Initialisation of the simulation: build the set of agents, Random number and so on.
	 */
	private void init() {
		// Seeded from the clock, so two runs differ and a run cannot be replayed from its seed.
		generator = new Random(System.currentTimeMillis());

        // Define a comparator for entities
        // IMPORTANT: TO MODIFY IF WE NEED TO COMPARE OBSTACLES
		Comparator comparator = new Comparator() { 
			// Entities are ordered by ascending id, so painting, moving and the plotted reward
			// columns all follow id order. Two entities with equal ids count as one element.
			public int compare(Object o1, Object o2) { 
				Entity e1 = (Entity) o1; 
				Entity e2 = (Entity) o2; 
				// remember, we request an int returned!
				return e1.getId() - e2.getId();
			}
		};
		entities = Collections.synchronizedSortedSet(new TreeSet(comparator));
		
        // More initialization
		hasAlreadyOneAgentInteractive = false;
		// A new run plots again, even if the log of the last one could not be created.
		isPlotting = true;
		timeStep = 0;
		isSimuRunning = false;
        simuStep = false;
        isNewRun = true;
        if (window!=null) {
			// The selections refer to entities of the set that has just been discarded.
			G_Panel.getSetSelectedEntities().clear();
			G_Panel.getSetCurrentEntityToWatch().clear();
		}
	}
	
	/**
	 * Create the animation for this simulation.
	 */
	public void createAnimation() {
		System.out.println("Creating Animation...");
		// This only builds the thread; run() starts it. A Java Thread can be started once, so a
		// second run() on the same object throws.
		animation = new Thread(new Animation());
		System.out.println("Creating Animation...DONE");
	}

	/**
	 * Launch the Timer updating the behaviour of the agents.
	 * @param timeInMilliSeconds Time (in milliseconds) between two updates.
	 */
	public void launchUpdateThread(long timeInMilliSeconds) {
		// Each call creates a new Timer with its own thread. The first update runs at once (delay
		// 0), then one runs every period.
		Timer timer = new Timer();
		TimerTask updateTask = new TimerUpdate(this);
		timer.schedule(updateTask, 0, timeInMilliSeconds);
	}
	
	/**
	 * Run the animation.
	 */
	public void run() {
		if (animation == null) {
			System.out.println("You must launch the animation first.");
		} else {
			System.out.println("Starting Animation...");
			animation.start();
			System.out.println("Starting Animation...DONE");
		}
	}
	
	/**
	 * Update the behaviour of the {@link AgentClassifierLearning agents}
	 * only.<br>
	 * It is supposed to be used by the {@link TimerUpdate} task.
	 */
	public void updateBehaviours() {
		// Called from the Timer thread, concurrently with the animation thread; each goes through
		// its own copy of the set.
		Iterator iterator = this.getEntities();
		while (iterator.hasNext()) {
			Entity current = (Entity) iterator.next();
			// IF an agent (its behaviour) changed
			if (isSimuRunning&&(current instanceof qualaVo.AgentClassifierLearning)
																	&&(((AgentClassifierLearning) current).isLearning())) {
					System.out.println("[Automatic Thread Update] " + current);
					((AgentClassifierLearning) current).requestUpdateBehaviourToShow(
							isSimuRunning, null);
					if (window != null) {
						G_Panel.repaintCustom();
					}
				}
			}
	}
	
	static class TimerUpdate extends TimerTask {
		Simulation sim;
	
		TimerUpdate(Simulation sim) {
			this.sim = sim;
		}
			
		public void run() {
			sim.updateBehaviours();
			}
	}

	class Animation implements Runnable {
		public void run() {
			try {
				// nbOfRuns is counted down, so getNbOfRuns() reports the runs still to do while
				// this loop is active.
				while (nbOfRuns>0) { // Loop of experiments
					System.out.println("**Experiment "+(nbOfRunsDone + 1)+"**");
					nbOfRuns --;
					// start() has already opened this run's log: naming the run keeps
					// plotting off when that log could not be created.
					if (!fileBaseForSeveralPlotting.equals("noname")) {
						fileBaseForPlotting =
								getFileBaseForSeveralPlotting() + (nbOfRunsDone + 1);
					} 
					// -1 means no limit. While paused the loop keeps spinning and repainting
					// without advancing timeStep.
					while ((maxTimeSteps == -1) || (timeStep < maxTimeSteps)) { // Loop of time steps
							// Arena and entities painting
				            if (window != null) {
				                arena.paintWithTimeSteps(graphics, timeStep);				                
				            }

							// The pass decides once whether it runs, so a click that lands
							// mid-pass is left for the next pass instead of being cleared here.
							boolean isPassRunning = isSimuRunning();
							// If simulation is running we increase the number of time steps...
							if (isPassRunning) { 	
								// The increment comes before the plotting check, so the first
								// plotted row is at timeStep 100 with the default interval, not 0.
								timeStep = timeStep + 1;	
								if (timeStep % 5000 == 0) {System.out.println("Time step " + timeStep + " reached");}
							}
							
							// 1) Plotting (reward and performance)
							if ((isPassRunning)
									&&(timeStep % plottingInterval == 0)
									&&(isPlotting)) {
								if (Config.PRINT_MODE > 3) {
									System.out.println("Plotting...timeStep " 
											+ timeStep);	
								}
								pW.println();  
								pW.print(timeStep+"\t");  // begins the line
							}
							
							// 2) Moving (and move agent against each other - to take wall into account)
							Iterator iterator = getEntities();
							while (iterator.hasNext()) {
								Entity current = (Entity) iterator.next();
								// The interactive agent moves even while paused, so it can still
								// be dragged.
								if ((isPassRunning)||current instanceof AgentInteractive) { // if simulation paused we don't move anything
									if (!(current instanceof AgentInteractive)
																							&&(Config.PRINT_MODE > 8)) {
										System.out.println("*MOVE Agent" + current.getId() + "*");
									}
									// A fresh array snapshot is taken for every moving entity, so
									// each move sees the positions left by earlier moves in this
									// step.
									Entity[] en = (Entity[]) entities.toArray(new Entity[0]);
									current.move(arena, en, entities.size(), graphics);
									// Plot the Average reward of the agents 
									// every plottingInterval
									if ((current instanceof qualaVo.AgentClassifierLearning) 
																											&&(timeStep % plottingInterval == 0)) {
										double avgReward = ((AgentClassifierLearning) current)
													.getAverageRewardFromLastPlot();
										if (isPlotting) {
											pW.print(avgReward+"\t");
										}
									}
								} 
								
								// Repainting
								if (window != null) {
									current.paint(graphics);
								}
						} // end while
						// The time step is drawn whole: show it
						if (window != null) {
							window.getPanelDraw().showDrawing();
						}
						
						// 3) Stop after one step if simuStep requested
						if ((simuStep)&&(isPassRunning)) { 
							isSimuRunning = false;
							simuStep = false;
						}	
						// 4) Make the thread "sleep" a little
						Thread.sleep(1); // 1 millisecond
				} // end of the loop of time steps
				// finish() stops the simulation and closes the log before the next run, and
				// reset() returns at once unless it is stopped.
				nbOfRunsDone++;
				finish();
				if (nbOfRuns > 0) {
					// reset() sets timeStep back to 0 and rebuilds the agents, then start() opens
					// a new log for the next run.
					reset();
					start();	
				}
			} // end of nbOfRuns
			} catch (InterruptedException e) {} 
		} // end of public void run()
	} // end of class Animation()
	
	/**
	 * Returns a number of {@link Entity entities} of this Simulation.
	 * @return Number of entities
	 */
	public int getNumberOfEntities() {
		return entities.size(); 
	} 
	
	/**
	 * Returns a list of {@link #entities entities} stored in this simulation
	 * (represented as an {@link Iterator} over a copy, so that the window may add
	 * and remove entities while the animation and the Timer go through them).
	 * @return Iterator of {@link #entities entities}
	 */
	public Iterator getEntities() {
		return new Vector(entities).iterator();
	}
	
	/**
	 * Indicates if the simulation is running or not.
	 * @return boolean Running or not
	 * @see #isSimuRunning
	 */
	public boolean isSimuRunning() { return isSimuRunning; }
	
	/**
	 * @return True if it is the first run (when the user clicks on the first"
	 * Start button"); false otherwise (for instance if the user clicks on the
	 * button and then on "Stop").
	 */
	public boolean isNewRun() {
		return isNewRun;
	}
	
	/**
	 * Say if it is the first run.
	 * @see #isNewRun()
	 */
	public void setNewRun(boolean newRun) {
		this.isNewRun = newRun;
	}
	/**
	 * @return Base for the name of the files to write on for plotting.
	 */
	public String getFileBaseForPlotting() {
		return fileBaseForPlotting;
	}

	/**
	 * Set the file base (<i>I write on this file base.dat and then can plot it
	 * using Gnuplot and base.agt file</i>); a null or empty name plots nothing.
	 */
	public void setFileBaseForPlotting(String fileBase) {
		this.fileBaseForPlotting = fileBase;
		this.isPlotting = (fileBase != null)&&(!fileBase.equals(""));
	}
	
	/**
	 * @return Base for the name of the files to write on (if we launch several
	 * runs) for plotting.
	 */
	public String getFileBaseForSeveralPlotting() {
		return fileBaseForSeveralPlotting;
	}

	/**
	 * Set the file base (<i>I write on this file base.dat and then can plot it
	 * using Gnuplot and base.agt file</i>).
	 */
	public void setFileBaseForSeveralPlotting(String fileBase) {
		this.fileBaseForSeveralPlotting = fileBase;
	}
	
	/**
	 * Set the maximum number of time steps.
	 * @param max Maximum number of time steps
	 */
	public void setMaximumTimeSteps(int max) {
		this.maxTimeSteps = max;
	}
	
	/**
	 * @return Number of runs set by the user of the simulation
	 */
	public int getNbOfRuns() {
		return nbOfRuns;
	}

	/**
	 * @param runs Number of runs set by the user of the simulation
	 */
	public void setNbOfRuns(int runs) {
		this.nbOfRuns = runs;
	}
	
	public int getMaxTimeSteps() {
		return maxTimeSteps;
	}
	
	public void setMaxTimeSteps(int max) {
		this.maxTimeSteps = max;
	}
}
