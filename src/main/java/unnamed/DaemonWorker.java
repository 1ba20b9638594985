/*
 * Thread running a loop worker over the given dispatcher; as a daemon it does not keep the JVM
 * alive.
 */
package unnamed;

class DaemonWorker extends Thread {
  final MessageDispatcher3 owner;

  public DaemonWorker(MessageDispatcher3 z) {
    super(new LoopWorker(z));
    owner = z;
    setDaemon(true);
  }
}
