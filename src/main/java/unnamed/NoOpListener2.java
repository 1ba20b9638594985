/*
 * A ReportCallback whose error and result handlers do nothing.
 */
package unnamed;

class NoOpListener2 implements ReportCallback {
   final HardwareReporter owner;
   
   NoOpListener2(HardwareReporter owner) {
      this.owner = owner;
   }

   public void onError(ValueHolder request) { }

   public void onResult(BugReportResult report) { }
}
