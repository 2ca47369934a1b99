package qualaVo;

/**
 * All callers share one static random sequence; setSeed with the same value repeats a run.
 */
public class ZCSConfig {
  
  // Population size:
	public static final int maxPopSize = 40;

	public static final double beta = 0.1; //Learning rate

  // Policy
  public static final double gamma = 0.6; //discount factor for max next
  
	//Genetic algorithm parameters
	public static final double theta_GA = 100.0; //Time threshold
	public static final double pX = 0.8; //Crossover probability
	public static final double pM = 0.1; //Mutation probability
	public static final double P_dontcare = 0.3; //'#' probability in mutation
  
  // Experiment control
  public static final double strengthIni = 5000.0; //Maximum initial strength
  
  	// Don't care character in conditions.
	public static final char dontCare = '#';
  ////////////////////////////////////////////
 
  ////// RANDOM GENERATOR /////////////////////
  private static long seed = 1;
  private static final long _M = 2147483647;
  private static final long _A = 16807;
  private static final long _Q = 127773;
  private static final long _R = 2836;
  
  
  // Set the seed:
  public static void setSeed(long s){ seed = s; }
 
  /**
   * Generation of a random number in the interval [0,1).
   *
   */
  public static double drand(){
    // This computes seed = 16807*seed mod 2147483647, split through _Q = _M/_A and _R = _M%_A so
    // no product exceeds _M. A seed in 1.._M-1 stays in that range, giving results in (0,1).
    long hi = seed / _Q;
    long lo = seed % _Q;
    long test = _A * lo - _R * hi;
    if (test > 0) seed = test;
    else seed = test + _M;
    
    return (double) seed / _M;
  } 

}
