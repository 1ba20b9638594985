/*
 * Relays each GuiAction to the SplitPane's splitListener, dropping the event while no listener is
 * set.
 */
package unnamed;

class ForwardingListener2 implements InputListener2 {
	final SplitPane target;

	ForwardingListener2(SplitPane splitpane) {
		target = splitpane;
	}

	public void onEvent(GuiAction event) {
		if (target.splitListener != null) {
			target.splitListener.forwardEvent(event);
		}
	}
}
