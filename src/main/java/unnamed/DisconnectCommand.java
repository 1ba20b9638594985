/*
 * Console command "disconnect" that returns from the current session to the main menu, or tells
 * the sender that no server is connected.
 */
package unnamed;

public class DisconnectCommand extends Command3 {
  private AltitudeGame game;
  
  public DisconnectCommand(AltitudeGame game) {
    super("disconnect");
    this.game = game;
  }
  
  @Override
  protected void run(ColorLabel sender, String ... args) {    
    MainMenuScreen menu = game.getGameState().getSession();
    // A null session means there is no connection, so only the error text is set on the sender.
    if (menu == null) {
      sender.setLabel(sender.getSecondaryColorName() + 
          "You must be connected to a server to disconnect.");
    } else {
      menu.returnToMenu();
    }
  }
  
  @Override
  public String getState() {
    return null;
  }
  
  @Override
  public String getDescription() {
    return null;
  }
}
