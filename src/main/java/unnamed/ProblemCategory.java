package unnamed;

/** Lists the different categories of problems
 * that the user is allowed to choose.
 */
public enum ProblemCategory 
{
   VIDEO("Video / Display problem"),
   NETWORK("Network / Connectivity problem"),
   CRASH("Crash problem"), 
   GAME_PLAY("Game play / Strategy problem"), 
   UNLISTED_BUG("Unlisted bug / problem"),
   FEATURE_REQUEST("Feature request / suggestion");
   
   private String label;
   
   ProblemCategory(String label)
   {
      this.label = label;
   }
   
   /**
    * Display shows the label. name() still returns the constant name.
    */
   public String toString()
   {
      return label;
   }
}
