/*
 * Forwards only the first result: the done flag makes later onResult calls return without sending
 * friend info again.
 */
package unnamed;

class OnceCallback implements ResultListener2 {
	boolean done;
	final FriendManager owner;
	private final RelayMessage target;

	OnceCallback(FriendManager mgr, RelayMessage remote) {
		this.owner = mgr;
		this.target = remote;
		this.done = false;
	}

	public void onResult(TextBuffer result) {
		if (this.done) {
			return;
		}
		this.done = true;
		this.owner.sendFriendInfo(this.target);
	}
}
