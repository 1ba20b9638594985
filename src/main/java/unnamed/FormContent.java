package unnamed;

/**
 * Told when the user cancels a ProgressDialog.
 */
public interface FormContent {
	void onCancel();
}
