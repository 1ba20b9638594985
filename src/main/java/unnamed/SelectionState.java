/*
 * Holds a selection index starting at -1 and a count starting at 1, plus one default OptionsNode
 * shared by all instances.
 */
package unnamed;

public class SelectionState 
{
   public static final OptionsNode DEFAULT = new BasicGameModeConfigSerializer();
   private int selection = -1;
   private int count = 1;
   
   public int getSelection()
   {
      return selection;
   }
   public void setSelection(int selection)
   {
      this.selection = selection;
   }
   public int getCount()
   {
      return count;
   }
   public void setCount(int count)
   {
      this.count = count;
   }
   
}
