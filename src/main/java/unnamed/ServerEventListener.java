/*
 * A Callback3 subtype whose handle method receives a BugReportResult.
 */
package unnamed;

public abstract interface ServerEventListener extends Callback3
{
   public abstract void handle(BugReportResult value);
}
