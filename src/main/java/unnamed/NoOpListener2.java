package unnamed;

class NoOpListener2 implements StatusListener {
   final HardwareReporter owner;
   
   NoOpListener2(HardwareReporter owner) {
      this.owner = owner;
   }

   /**
    * Both callbacks accept their arguments and do nothing with them.
    */
   public void onNotice(ValueHolder request) { }

   public void onStatus(BugReportResult report) { }
}
