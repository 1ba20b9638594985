/*
 * A component that keeps a final owner reference, draws nothing and declines every key.
 */
package unnamed;

class HiddenWidget extends UiComponent {

	final UiComponent owner;

	HiddenWidget(UiComponent owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean handleKey(int keyCode) {
		return false;
	}

	protected void renderContent(float frameLength) {

	}
}
