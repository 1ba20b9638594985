/*
 * Runs the owner's update check, then shuts down owner.updateUrl and reports the check's result to
 * owner.tracker, in that order.
 */
package unnamed;

class RefreshTask implements Runnable {
   final UpdateChecker owner;

   RefreshTask(UpdateChecker owner) {
      this.owner = owner;
   }

   public void run() {
      boolean result = this.owner.updater.check();
      this.owner.updateUrl.shutdown();
      this.owner.tracker.onComplete(result);
   }
}
