/*
 * Small thread helpers: a sleep that logs interruptions instead of throwing, and creation or start
 * of daemon threads for a Runnable.
 */
package unnamed;

import org.apache.log4j.Logger;

public class ThreadUtil {

    private static final Logger log = Logger.getLogger(ThreadUtil.class);

    public static void sleep(int delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException ex) {
            // The interruption is logged and not rethrown, so the caller returns early without
            // knowing; Thread.sleep has already cleared the thread's interrupt status.
            log.error(ex, ex);
        }
    }

    public static Thread newDaemonThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // As a daemon, the thread does not keep the JVM running after all other non-daemon threads
        // have ended.
        thread.setDaemon(true);
        return thread;
    }

    public static void startDaemon(Runnable runnable) {
        newDaemonThread(runnable).start();
    }
}
