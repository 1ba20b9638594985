/*
 * A SettingField built with the owner, a TeamProperty of that owner, and a new ModeSelector.
 */
package unnamed;

public class MainMenuScreen2 extends SettingField 
{
   
   public MainMenuScreen2(final Descriptor owner)
   {
      super(owner, new TeamProperty(owner), new ModeSelector());
      
   }
}
