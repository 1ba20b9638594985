/*
 * When a result arrives, ignores its text, resets the owner's app and then refreshes its view so
 * the view shows the reset state.
 */
package unnamed;

class ResetListener implements ResultListener2 {
    final FriendManager owner;

    ResetListener(FriendManager manager) {
        owner=manager;
    }
    @Override
    public void onResult(TextBuffer result) {
        owner.app.reset();
  
        owner.app.getView().refresh();
        
    }
}
