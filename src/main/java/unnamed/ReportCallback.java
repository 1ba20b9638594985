package unnamed;

/**
 * Receives the account service's answer to a bug or hardware report.
 */
public interface ReportCallback
{
    public void onResult(BugReportResult result);

    public void onError(ValueHolder error);
}
