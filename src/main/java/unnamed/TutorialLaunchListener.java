/*
 * On a button click, leaves the main menu and starts a local tutorial server from a copy of the
 * launcher settings.
 */
package unnamed;

class TutorialLaunchListener implements InputListener2 {
   final MainMenuScreen owner;
   
   TutorialLaunchListener(MainMenuScreen owner) {
      this.owner = owner;
   }

   public void onEvent(GuiAction action) {
      // launches a tutorial
      if (action.getType() == UiEvent.BUTTON_CLICKED) {
         owner.deactivate();
         ServerConfig config = new ServerConfig(owner.serverLauncher.settings);
         config.setMapList(CollectionUtils.listOf(new String[]{"tutorial"}));
         config.setMapRotationList(CollectionUtils.listOf(new String[]{"tutorial"}));
         config.setMaxPlayers(16);
         // Uses the port one above the one in the graphics options.
         config.setPort(owner.app.getContext().getOptions().getGraphics().getPort() + 1);
         config.setServerName("Tutorial");
         config.setLanServer(true);
         config.setDebugMode(true);
         try {
            owner.serverLauncher.createServer(config, owner.session);
         } catch (Exception e) {
            WindowManager manager = WindowManager.getInstance();
            new MessageDialog2(manager.getFocused(), 
                  "UDP port " + config.getPort() + " is in use.", "Launch Tutorial Failed", MessageLevel.ERROR);
            MainMenuScreen.logger.error(e, e);
         }
      }
   }
}
