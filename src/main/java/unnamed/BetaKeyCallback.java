/*
 * Reacts to the outcome of a URL check for the key registration window. Every outcome except
 * onOpen only logs an error, with a new exception to supply a stack trace. onOpen shows a progress
 * dialog and starts the game's validator with the window registered as its listener.
 */
package unnamed;

import java.io.IOException;

class BetaKeyCallback implements UrlListener {

   final KeyRegistrationWindow owner;

   BetaKeyCallback(KeyRegistrationWindow owner) {
      this.owner = owner;
   }

   public void onInvalidUrl() {
      KeyRegistrationWindow.log.error("Invalid URL", new Exception());
   }

   public void onJoinGameUrl(String server) {
      KeyRegistrationWindow.log.error("Invalid URL onJoinGameURL", new Exception());
   }

   public void onOpen() {
      // The dialog is shown before sending. If sending throws, it is logged and the dialog
      // is hidden again.
      this.owner.pendingRequest = new ProgressDialog(this.owner.window, this.owner, "Requesting Beta Key");
      this.owner.pendingRequest.setVisible(true);

      try {
         // The window is added as a listener before connect, so it is already listening once the
         // connection starts.
         this.owner.game.getValidator().addListener(this.owner);
         this.owner.game.getValidator().connect();
      } catch (Exception e) {
         KeyRegistrationWindow.log.error(e.toString(), e);
         this.owner.pendingRequest.setVisible(false);
      }

   }

   public void onUnknownUrl() {
      KeyRegistrationWindow.log.error("onUnknownURL", new Exception());
   }
}
