/*
 * When a result arrives, resets the friend manager's app, refreshes its view and opens a chat for
 * the relay message given at construction, ignoring the input passed in.
 */
package unnamed;

class SelectListener implements ResultListener2 {
	   final FriendManager owner;
	   private final RelayMessage model;

	   SelectListener(FriendManager friendManager, RelayMessage model) {
	      super();
	      this.owner = friendManager;
	      this.model = model;
	   }

	   public void onResult(TextBuffer input) {
	      this.owner.app.reset();
	      this.owner.app.getView().refresh();
	      this.owner.openChat(this.model);
	   }
	}
