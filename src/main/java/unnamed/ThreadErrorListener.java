/*
 * Callbacks for an error on a thread, with its server, and for finishing.
 */
package unnamed;

public interface ThreadErrorListener {
  void onThreadError(Thread source, GameServer2 server);

  void onThreadFinished();
}
