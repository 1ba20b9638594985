/*
 * Runnable that runs the owner's serverSpec task, catching any Throwable, errors included, and
 * passing it to CreateServerScreen.LOG.
 */
package unnamed;

class SafeRunnable implements Runnable {

    final CreateServerScreen owner;

    SafeRunnable(CreateServerScreen createServerScreen) {
        owner = createServerScreen;
    }

    public void run() {
        // log failures instead of letting them propagate
        try {
            owner.serverSpec.run();
        } catch (Throwable t) {
            CreateServerScreen.LOG.error(t, t);
        }
    }
}
