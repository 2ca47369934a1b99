package qualaVo;

import qualaVo.graphics.G_MainWindow;

/**
 * Starts the simulator: the window with no argument, a batch of runs without
 * a window with <i>agents runs timeSteps fileBase</i>.
 */
public class Main {

	/** Number of learning agents created in the window */
	private static final int NB_AGENTS = 3;

	/** Time (in milliseconds) between two updates of the learnt rules shown */
	private static final long UPDATE_PERIOD = 2000;

	public static void main(String[] args) {
		Utils utils = new Utils();
		Simulation simu = new Simulation(utils);
		if (args.length == 0) {
			G_MainWindow window = G_MainWindow.getInstance(simu, utils);
			window.linkSimulation(simu);
			simu.linkToGraphics(window);
			simu.create(NB_AGENTS);
			window.launch();
			window.show();
			simu.createAnimation();
			simu.run();
			simu.launchUpdateThread(UPDATE_PERIOD);
		} else if (args.length == 4) {
			simu.create(Integer.parseInt(args[0]));
			simu.setNbOfRuns(Integer.parseInt(args[1]));
			simu.setMaximumTimeSteps(Integer.parseInt(args[2]));
			simu.setFileBaseForSeveralPlotting(args[3]);
			simu.start();
			simu.createAnimation();
			simu.run();
		} else {
			System.out.println("Usage: java qualaVo.Main [<agents> <runs> <timeSteps> <fileBase>]");
		}
	}
}
