package unnamed;

/**
 * Told when the user clicks a notification.
 */
public interface ResultListener2 {
	void onResult(TextBuffer notification);
}
