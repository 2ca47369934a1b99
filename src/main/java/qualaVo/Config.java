package qualaVo;

/**
 * Settings shared by the whole simulator.
 */
public class Config {

	/** How much is printed on the console: 0 prints nothing, 10 prints
	 * everything (the Log menu sets 0, 3, 5 or 10). */
	public static int PRINT_MODE = 0;

	/**
	 * @return The current print mode.
	 */
	public static int getPRINT_MODE() {
		return PRINT_MODE;
	}

	/**
	 * Set the print mode.
	 * @param mode 0 (no logging) to 10 (high logging)
	 */
	public static void setPRINT_MODE(int mode) {
		PRINT_MODE = mode;
	}
}
