package qualaVo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Iterator;

import javax.swing.ImageIcon;

import qualaVo.graphics.G_ListPanel;

/***
 * A set of Utils functions:
 * - handle bits
 * - set/get mouse coordinates
 * - write Gnuplot scripts and files with the learnt rules
 * - load image icons
 */


public class Utils 
{
    /**
     * The mouse position is kept per instance. The bit, file and icon helpers are static and never
     * touch it.
     */
    private int coord_x;
    private int coord_y;

    // Mouse position methods
    public void mouseSetX(int x) 
    {
	coord_x = x;
    }

    public void mouseSetY(int y) 
    {
	coord_y = y;
    }
    
    public int mouseGetX()
    {
	return coord_x;
    }
  
    public int mouseGetY() 
    {
	return coord_y;
    }

    /***
     * This auxiliary function gets the Integer value of a string
     * that has bits: #00 -> -1 and binary to Integer: 011 -> 3
     */
    static public int getValueFromBits(String s){
      // Reads right to left, the i-th character from the right weighing 2^i. Any character other
      // than '1' adds nothing. The first dontCare found returns -1 at once, and an empty string
      // gives 0: "110" gives 6, "1#0" gives -1.
      int l = s.length();
      int r = 0;
      
      for (int i=0; i<l; i++){
        String current = s.substring(s.length()-i-1,s.length()-i);
        if (current.equals(String.valueOf(ZCSConfig.dontCare))) return -1;
        else  { if (current.equals("1")) r += (int) Math.pow(2,i);}
      } // for
      return r;   
    } // method
    
   
    /***
     * Getting the bits from a value nbBits is the number of bits, otherwise
     * it will fail!
     */
    static public String getBitsFromValue(int val, int nbBits){
      // Bits are written most significant first, with no error for bad input. A value too large
      // for nbBits comes out as all ones, and a negative one as all zeros: (5,3) gives "101",
      // (5,2) gives "11".
      StringBuffer r = new StringBuffer("");
      int currentVal = val;
      for (int i=nbBits-1; i>=0; i--) {
        int currentPow = (int) Math.pow(2,i);
       
        if (currentPow > currentVal) r.append("0");
        else {
           currentVal -= currentPow;
           r.append("1");
        }
      } // for
     
      return r.toString();
    }

    
   

    /***
     * Prints onto a file (fileBase plus the extension .gp) a gnuplot script
     * to draw the graphics corresponding to the average reward along the
     * time steps (in .dat), one line per learning agent.
     * @param type is the type of output: "ps" makes the script write a
     * postscript file, other types are not handled.
     */
    static public void writeFileGnuplot(String fileBase, Entity[] en, String type){
      File outFile = new File("./"+fileBase+".gp");
      try{
        FileWriter fW = new FileWriter(outFile);
        BufferedWriter bW = new BufferedWriter(fW);
        PrintWriter pW = new PrintWriter(bW);
           
        // POSTSCRIPT:
        if ("ps".equals(type)){  
          // Only "ps" sets a terminal and output file. Any other type leaves gnuplot's default
          // terminal.
          pW.println("set terminal postscript");
          pW.println("set output \""+fileBase+".ps\""); }
        // IN OTHER TYPE (FOR EXAMPLE JPG OR FIG):
        // TO IMPLEMENT IF NEEDED
        
        StringBuffer plot = new StringBuffer("plot ");
        int nbAgentsLearning = 0;
        
        // for each entity, test if it is learning:
        for (int i=0; i<en.length; i++){
          if (en[i] instanceof AgentClassifierLearning){ // DRAW THE DATA!!
            nbAgentsLearning++;
            if (nbAgentsLearning != 1) plot.append(" , ");
            // Learning agent k, counted from 1 in the order of en, is plotted from column k+1 of
            // the .dat file. Column 1 holds the time step.
            plot.append("\""+fileBase+".dat\" using 1:"+(nbAgentsLearning+1)+
                        " title 'Agent "+en[i].getName()+"' w lines ");
          }
          
        }
        
        if (nbAgentsLearning > 1)
          pW.println("set title \""+nbAgentsLearning+" Agents\"");
        else
          pW.println("set title \""+nbAgentsLearning+" Agent\"");
        pW.println("set xlabel \"Time Steps\"");
        // The y range is fixed, so averages outside 800-2000 fall off the graph.
        pW.println("set yrange [800:2000]");
        pW.println("show xlabel");
        pW.println("set ylabel \"Average Reward\"");
        pW.println("show ylabel");   
        pW.println(plot);
        
       
        // The writers are flushed from the outermost inward before fW is closed, because closing
        // fW alone would drop text still buffered in pW and bW.
        pW.flush();
        bW.flush();
        fW.flush();
        fW.close();
        System.out.println("GNUPLOT file created here:./"+fileBase+".gp"+'\n'+
                           "Run 'gnuplot "+"./"+fileBase+".gp'"+
                           " to obtain a Postscript graph");
   	
      }
      catch (Exception e){ System.out.println("Mistake while creating the Gnuplot file:"+e); }
    }
    
    /***
     * Builds a LaTeX table comparing the real behaviour of the agent with
     * the rules inside its LCS.
     */
    static private String getLateXTable(AgentClassifierLearning a){
      StringBuffer r = new StringBuffer("");
      r.append("\n\n\\begin{table}[ht] \n");
      r.append("\\centering \n \\begin{tabular}{|r|ll||r|ll|} \n");
      r.append("\\hline \n \\multicolumn{6}{|c|}{\\textbf{\\textit{Real} behaviour}} \\\\ \n");
      r.append("\\hline \n ");
      
      // Behaviour 0 is listed as the real behaviour; behaviour 2 follows as the expected one.
      Iterator i = a.getBehaviour(0).getIterator();
      while (i.hasNext()){
        Classifier current = (Classifier) i.next();
        r.append("\\multicolumn{6}{|c|}{\\texttt{");
        // After Java unescaping the replacement is \\#, which replaceAll turns into a literal \#,
        // the LaTeX escape for '#'.
        String cond = current.getCondition().replaceAll("#","\\\\#"); // replace#
        r.append(cond);
        r.append("} $\\rightarrow$ ");
        r.append("\\texttt{");
        r.append(current.getAction());
        r.append("}  ");
        // Digits are stripped from the name, so names differing only by digits share one label.
        r.append("["+current.getName().replaceAll("[0-9]","")+"]");
        r.append("} \\\\ \n");
      }
      r.append("\\hline \\hline \n");
      r.append("\\multicolumn{6}{|c|}{\\textbf{\\textit{Expected} behaviour }(rules inside the LCS)} \\\\ \n\t");
      r.append("\\hline \n");
    
      Classifier[] cl = a.getBehaviour(2).getClassifiers();
      int nbClassifiers = cl.length;
      // The table has two columns: row j shows classifier j on the left and j+switchTo on the
      // right. Six classifiers give the rows 1|4, 2|5 and 3|6; five give 1|4, 2|5 and 3.
      int switchTo = (nbClassifiers+1)/2;
      for (int j=0; j<switchTo;j++){
        if (j<cl.length) {
          
          r.append((j+1)+":&\\texttt{");
          String cond = cl[j].getCondition().replaceAll("#","\\\\#"); // replace#
          r.append(cond);
          r.append("} $\\rightarrow$ ");
          r.append("\\texttt{");
          r.append(cl[j].getAction());
          r.append("} & ");
          // Strength is only printed for ZClassifier instances; other cells stay empty.
          if (cl[j] instanceof ZClassifier) {
            r.append(" Str.:");
            r.append((float) ((ZClassifier) cl[j]).getStrength());
          } 
          r.append(" & ");  
        }
        
        if (j+switchTo<cl.length){
          r.append((j+switchTo+1)+":&\\texttt{");
          String cond = cl[j+switchTo].getCondition().replaceAll("#","\\\\#"); // replace#
          r.append(cond);
          r.append("} $\\rightarrow$ ");
          r.append("\\texttt{");
          r.append(cl[j+switchTo].getAction());
          r.append("} & ");
          if (cl[j+switchTo] instanceof ZClassifier) {
            r.append(" Str.:");
            r.append((float) ((ZClassifier) cl[j+switchTo]).getStrength());
          } 
        }
        r.append(" \\\\ \n");
        
      }
      r.append("\\hline \n \\end{tabular} ");
      r.append(
 " \\caption{\\textit{Expected} behaviour learnt for Agent 2 after 30,000 time steps, compared with the \\textit{real} behaviour.} \n");
      r.append("\\label{tab:ExpectedBehaviour}\n");
      r.append("\\end{table}\n\n");
      
      
      return r.toString();
    }
      
    
    /***
     * This function prints onto a file all the expected behaviours of the
     * different agents learning.
     * @param fileBase
     * @param en
     */
    static public void writeFileWithRules(String fileBase, Entity[] en){
      File outFile = new File("./"+fileBase+".rules");
  
      try{
        FileWriter fW = new FileWriter(outFile);
        BufferedWriter bW = new BufferedWriter(fW);
        PrintWriter pW = new PrintWriter(bW);
        
        StringBuffer rules = new StringBuffer("");
      
        int nbAgentsLearning = 0;
        for (int i=0; i<en.length; i++){
          if (en[i] instanceof AgentClassifierLearning){ // PRINT THE RULES!
            nbAgentsLearning++;
            rules.append("----------Agent "+en[i].getName()+"---------- \n");
            // 1. we print the REAL BEHAVIOUR
            rules.append("-Real behaviour:\n");
            rules.append(((AgentClassifierLearning) en[i]).getBehaviour(0));
            // 2. we print the EXPECTED BEHAVIOUR
            rules.append("-Expected behaviour:\n");
            ((AgentClassifierLearning) en[i]).updateBehaviourToShow();
            // This is read after updateBehaviourToShow above, so both this listing and the LaTeX
            // table show the refreshed expected rules.
            rules.append(((AgentClassifierLearning) en[i]).getBehaviour(2));
            // 3. We print it into a Latex table
            rules.append(getLateXTable(((AgentClassifierLearning) en[i])));
          }
        }
        
        pW.println(rules);
        pW.flush();
        bW.flush();
        fW.flush();
        fW.close();
        System.out.println("Saved the expected behaviours (rules) here:./"+fileBase+".rules");
   	
      }
      catch (Exception e){ System.out.println("Mistake while creating the file for rules:"+e); }
    }
    
    /** Returns an ImageIcon, or null if the resource is not found. */
    static public ImageIcon createImageIcon(String imageName) {
      
        String imgLocation = "../../images/"+imageName+".gif";
      
        // The relative path is resolved against the package of G_ListPanel, not that of Utils.
        URL imageURL = G_ListPanel.class.getResource(imgLocation);
       
        // Missing images are reported on stderr and yield null, so callers must accept a null
        // icon.
        if (imageURL == null) {
        
            System.err.println("Resource not found: " + imgLocation);
            return null;
        } else {
           
            return new ImageIcon(imageURL);
        }
    }

}
