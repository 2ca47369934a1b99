package qualaVo.graphics;

import javax.swing.JLabel;

/**
 * The bar under the left-hand panel; it holds the message label that
 * {@link G_MainWindow} puts in it.
 */
public class G_StatusBar extends G_Panel {

	/**
	 * Show a message in the bar.
	 * @param text The message
	 */
	public void printMessage(String text) {
		((JLabel) getComponent(0)).setText(text);
	}
}
