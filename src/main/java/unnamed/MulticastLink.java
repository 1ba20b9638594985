/*
 * Binds a multicast UDP socket, optionally joins a group, and starts a daemon thread that loops on
 * receive while running. Each datagram is copied, counted in per-host stats and handed to the
 * PacketHandler3 listener. sendPacket is synchronized because it reuses one DatagramPacket; it
 * rejects payloads over 1500 bytes and counts them in the same stats. close clears running and
 * closes the socket, which ends the loop.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class MulticastLink implements Runnable {
  private static final Logger logger = Logger.getLogger(MulticastLink.class);

  /**
   * Shared across all links; each constructor takes the current value as its linkId and then
   * increments it.
   */
  private static int nextId;
  private int linkId;

  private PacketHandler3 listener;

  private final DatagramPacket sendDatagram =
      new DatagramPacket(new byte[0],
                         0);

  /**
   * Reused for every receive, so each payload is copied out before the listener sees it; longer
   * datagrams are cut to these 1500 bytes.
   */
  private final DatagramPacket receiveDatagram =
      new DatagramPacket(new byte[1500],
                         1500);

  private boolean running;

  private MulticastSocket socket;
  private int port;
  private InetAddress group;
  private PerClientMap stats;

  public MulticastLink(PacketHandler3 listener, int port) {
    this(listener, port, null, 1);
  }

  @SneakyThrows
  public MulticastLink(PacketHandler3 inListener, int inPort, InetAddress inGroup, int ttl) {
    linkId = nextId++;
    this.listener = inListener;
    this.port = inPort;
    this.socket = new ReusableMulticastSocket(this, port);
    if (socket == null || !socket.isBound()) {
      throw new IOException("Failed to initialize datagramSocket!");
    }

    // A null group joins nothing, as with the two-argument constructor.
    joinGroup(inGroup);

    socket.setTimeToLive(ttl);
    socket.setReceiveBufferSize(1536000);
    socket.setSendBufferSize(1500);

    stats = new PerClientMap();
    Thread thread = ThreadUtil.newDaemonThread(this);
    // running must be true before start, or run would see false and return at once.
    running = true;
    thread.start();
  }

  @SneakyThrows
  public void joinGroup(InetAddress inGroup) {
    if (group != null)
      socket.leaveGroup(group);
    group = inGroup;
    if (group != null)
      socket.joinGroup(group);
  }

  public boolean isRunning() {
    return running;
  }

  public int getPort() {
    return port;
  }

  public PerClientMap getStats() {
    return stats;
  }

  public final void send(
                         HostAddress remoteAddr, byte[] msg) {
    sendPacket(remoteAddr, msg, 0, msg.length);
  }

  @SneakyThrows
  public final synchronized void sendPacket(
                                            HostAddress remoteAddr, byte[] buf, int pos, int len) {
    if (!isRunning()) {
      logger.info("Tried to send on dead link");
      return;
    }
    // The limit is checked on len, not on the buffer; a 1600-byte message throws and nothing is
    // sent.
    if (len > 1500) {
      throw new IOException("Oversized packet (" + len + " bytes)" + " to IP " +
                                remoteAddr + ", max packet size is " + 1500 + " bytes");
    }
    sendDatagram.setData(buf, pos, len);
    sendDatagram.setAddress(remoteAddr.getInetAddress());
    sendDatagram.setPort(remoteAddr.getPort());
    socket.send(sendDatagram);

    // 28 header bytes are added per packet, so a 100-byte payload is counted as 128.
    stats.addSent(remoteAddr, len + 28);
  }

  public void run() {
    while (isRunning()) {
      try {
        receive();
      } catch (Exception e) {
        // Closing the socket makes the blocking receive throw, so only exceptions raised while
        // still running are logged.
        if (isRunning())
          logger.error(e, e);
      }
    }

  }

  private void receive() throws IOException {
    // Receive one packet and hand a copy of it to the listener.

    socket.receive(receiveDatagram);
    int byteCount = receiveDatagram.getLength();
    if (isRunning()) { // it is possible that
      // close() was called while waiting for data in receive call above.
      HostAddress addr =
          new HostAddress(receiveDatagram.getAddress(),
                          receiveDatagram.getPort());

      stats.addReceived(addr, 28 + byteCount); // IP/UDP headers are 28 bytes

      // Copy exactly the received length, since the shared buffer is overwritten by the next
      // receive.
      byte[] buf = new byte[receiveDatagram.getLength()];
      System.arraycopy(receiveDatagram.getData(), 0, buf, 0, buf.length);
      listener.handle(addr, buf);
    }
  }

  public final void close() {
    try {
      // Cleared before closing so the receive thread treats the resulting exception as shutdown.
      running = false;
      socket.close();
    } catch (Exception e) {
      logger.error(e, e);
    }
  }

}
