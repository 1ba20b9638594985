/*
 * Passes character insertions and deletions, together with the element's settings, to a
 * DecryptingHandler built for the given client, as onBegin and onEnd.
 */
package unnamed;

class TextInputHandler extends CharInputHandler {
	private DecryptingHandler editor;

	public TextInputHandler(VaporClient localPlayer) {
		editor = new DecryptingHandler(localPlayer);
	}

	public void onInsert(char[] letter, SettingsHolder element) {
		editor.onBegin(letter, element.getSettings());
	}

	public void onDelete(char[] count, SettingsHolder element) {
		editor.onEnd(count, element.getSettings());
	}
}
