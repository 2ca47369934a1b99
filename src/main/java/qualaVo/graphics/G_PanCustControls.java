package qualaVo.graphics;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import qualaVo.Config;

/**
 * Panel containing the different possibilities to control the simulation. You
 * can launch every possibility there: 
 * Start: launchs or stops the simulation temporarely.
 * Finish: This command setup the simulation as finished and therefore no more
 * changes are allowed in the customization of the simulation. To do some
 * changes you will have to reset the simulation or create a new one.  
 * <br>Step: This command allows to launch one step of the simulation
 * <br>Reset: Reset the simulation to 0.
 */
public class G_PanCustControls extends G_Panel {

	// start and stop simulation button
	JButton btStart, btStop;

	// 1 step in the simulation button
	JButton btStep;

	// Reset the simulation button
	JButton btReset;

	// Add 1 new agent to the screen
	JButton btAddAgent;

    // question to ask to the user for the name of the file used to save the data
    private String toAskForFile = "Please give the name (without extension) of the file used to save the data (for plotting):\n"+
                                  " Let empty or click 'Cancel' if you don't want to save the data.";
    
	/**
	 * One row; only Start, Finish, Step and Reset are added, so btAddAgent never appears in this
	 * panel.
	 */
	public G_PanCustControls() {

		// Distribute the buttons in one row
		this.setLayout(new GridLayout(1, 5));

		btStart = new JButton();
		btStop = new JButton();
		btStop.setEnabled(false);
		btStep = new JButton();
		btReset = new JButton();
		btAddAgent = new JButton();

		initButtons();

		btStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent eve) {
				// The button text is the state: Start -> Pause -> Resume -> Pause. Renaming a
				// label without changing these comparisons breaks the dispatch.
				String actionToDo = ((JButton) eve.getSource()).getText();
				// if no simulation running it starts one
				if (actionToDo.equals("Start")) {
                    boolean willRun = true;
                    // Asks for confirmation only when PRINT_MODE is above 5, i.e. High Logging
                    // (10).
                    if (Config.getPRINT_MODE() > 5) {
                        Object[] options = {"Yes, my computer is fast !",
                                "No, I will change the log parameter."};
                        int n = JOptionPane
								.showOptionDialog(
										pointerMainWindow,
										"The log mode is too high and the program may crash.\nAre you sure you want to start the simulation ?",
										"Program may crash !",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.WARNING_MESSAGE,
										null, options, options[1]);
						// The first option maps to YES_OPTION (0). "No" or closing the dialog
						// (CLOSED_OPTION) both cancel the start.
						if (n != JOptionPane.YES_OPTION)
                            willRun = false;
                    }
                    // ask for the file to save data if starting a new simulation 
                    if (willRun && getSimu().isNewRun())
                        getSimu().setFileBaseForPlotting(JOptionPane.showInputDialog(pointerMainWindow, toAskForFile));
                    
                    // launch the simulation
                    if (willRun) {
                        btStart.setText("Pause");
                        getSimu().start();
                        // While running, Reset and Step are disabled and Finish is enabled.
                        btReset.setEnabled(false);
                        btStep.setEnabled(false);
                        btStop.setEnabled(true);
                    }
				}
				// if there is already a simulation running it stops it
				else if (actionToDo.equals("Pause")) {
					btStart.setText("Resume");
					getSimu().stop();
					// activate the reset and step buttons to avoid people to
					// change the properties of the entities because their user
					// custom panel is not disactivated even if we disactivate
					// every fields of this panel
					btReset.setEnabled(true);
					btStep.setEnabled(true);
				}// else it restarts a simulation
				else if (actionToDo.equals("Resume")) {
                    boolean willRun = true;
                    if (Config.getPRINT_MODE() > 5) {
                        Object[] options = {"Yes, my computer is fast !",
                                "No, I will change the log parameter."};
                        int n = JOptionPane
								.showOptionDialog(
										pointerMainWindow,
										"The log mode is too high and the program may crash.\nAre you sure you want to start the simulation ?",
										"Program may crash !",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.WARNING_MESSAGE,
										null, options, options[1]);
						// Same check as for Start; a refusal leaves the button on "Resume".
						if (n != JOptionPane.YES_OPTION)
                            willRun = false;
                    }
                    if (willRun) {
                        btStart.setText("Pause");
                        getSimu().start();
                        btReset.setEnabled(false);
                        btStep.setEnabled(false);
                        btStop.setEnabled(true);
                    }
				}
			}
		});

		btStop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent eve) {
				// After Finish, Start stays disabled until Reset calls initButtons.
				getSimu().finish();
				btReset.setEnabled(true);
				btStep.setEnabled(false);
				btStop.setEnabled(false);
				btStart.setText("Start");
				btStart.setEnabled(false);
			}
		});

		btStep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent eve) {
                // ask for the file to save data
                if (getSimu().isNewRun())
                    getSimu().setFileBaseForPlotting(JOptionPane.showInputDialog(pointerMainWindow, toAskForFile));
                
				getSimu().step();
			}
		});

		btReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent eve) {
				// Buttons go back to their initial state before the simulation is reset.
				initButtons();
				getSimu().reset();
			}
		});

		btAddAgent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent eve) {
				getSimu().add();
			}
		});

		this.add(btStart);
		this.add(btStop);
		this.add(btStep);
		this.add(btReset);

	}

	//
	// Methods
	//

	// reset the diff. buttons to their initial position
	protected void initButtons() {
		// Initial state: Start and Step enabled, Finish disabled.
		btStart.setText("Start");
		btStart.setEnabled(true);
		btStop.setText("Finish");
		btStop.setEnabled(false);
		btStep.setText("Step");
		btStep.setEnabled(true);
		btReset.setText("Reset");
		btAddAgent.setText("+Ag.");
	}

}
