/*
 * Shows the outcome of a bug report in MessageDialog2 windows on the owner's dialog window.
 * onResult builds a status text from a success or failure header plus the result's message when
 * there is one, and opens an ERROR dialog only for a failed result. onError opens an ERROR dialog
 * that includes the error's value.
 */
package unnamed;

class BugReportCallback implements ReportCallback {
  final BugReportListener owner;

  BugReportCallback(BugReportListener owner) {
    this.owner = owner;
  }

  public void onResult(BugReportResult result) {
    StringBuilder builder = new StringBuilder();
    MessageLevel level = MessageLevel.INFORMATION;
    if (!(result.isSuccess())) {
      builder.append("Failed to file a bug report.").append("\n");
      level = MessageLevel.ERROR;
    } else {
      builder.append("Bug report successfully submitted.").append("\n");
    }

    if (result.getMessage() != null) {
      builder.append(result.getMessage()).append("\n");
    }
    if (!(result.isSuccess())) {
      new MessageDialog2(this.owner.dialog.window, builder.toString(),
          "Bug Report Status",
          level);
    }
  }

  public void onError(ValueHolder error) {
    new MessageDialog2(this.owner.dialog.window,
        new StringBuilder("Failed to file a bug report ")
            .append(error.getValue()).toString(),
        "Bug Report Status", MessageLevel.ERROR);
  }
}
