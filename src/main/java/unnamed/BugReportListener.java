package unnamed;

/**
 * The bug report window's submit button: sends the report (kind, title, description and any
 * screenshot, with the logs and hardware information) and closes the window. The answer is shown
 * by a BugReportCallback.
 */
class BugReportListener implements InputListener2 {
	final BugReportWindow dialog;

	BugReportListener(BugReportWindow dialog) {
		this.dialog = dialog;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED) {
			StringBuilder comment = new StringBuilder();
			comment.append("Type: ").append(dialog.typeSelector.getSelectedObject()).append("\n");
			comment.append("Title: ").append(dialog.titleInput.getText()).append("\n");
			comment.append(dialog.descriptionInput.getText());
			byte[] screenshot = null;
			if (dialog.pendingDialog != null) {
				screenshot = dialog.pendingDialog.toByteArray();
			}
			CrashReporter.sendReport(dialog.controller, comment.toString(), screenshot, new BugReportCallback(this));
			dialog.setVisible(false);
			dialog.reset();
		}
	}
}
