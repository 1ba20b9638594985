/*
 * Receives messages for a connection and decodes commands until one fails the validity check. It
 * logs errors and invalid commands, and forwards the status response of a rejection to every
 * registered listener. Version requests are sent through the shared decoder on behalf of this
 * connection.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CommandHandler extends Connection implements MessageHandler {
  private static final Logger LOG = Logger.getLogger(CommandHandler.class);

  public List listeners = new ArrayList();

  /**
   * Removing first keeps each listener registered at most once; adding one that is already present
   * moves it to the end of the list, so it is notified last.
   */
  public boolean addListener(CommandListener listener) {
    listeners.remove(listener);
    return listeners.add(listener);
  }

  /**
   * Each pass reads one more command from the same header stream; the loop ends on the first
   * command that fails the validity check.
   */
  public void receive(HostAddress source, BitInputStream header) {
    while (true) {
      CommandType2 command = MessageDecoder.readCommand(this, source, header);
      if (CommandType2.isValidCommand(command)) {
        continue;
      }
      break;
    }
  }

  /**
   * A null exception is ignored; otherwise it is logged at error level as both the message and the
   * throwable.
   */
  public void onError(HostAddress address, BitInputStream is, IOException e) {
    if (e != null) {
      LOG.error(e, e);
    }
  }

  public void onReceive(HostAddress address, BitInputStream is) {
  }

  public void onPacket(HostAddress address, byte cmdByte, CommandType2 commandType, BitInputStream os) {
    LOG.error(new StringBuilder("Got and invalid command from ").append(address)
                                                                .append(" cmdByte ")
                                                                .append(cmdByte)
                                                                .append(" command ")
                                                                .append(commandType)
                                                                .toString());
  }

  /**
   * The raw list needs a cast per element; listeners are called in registration order.
   */
  public void onRejected(HostAddress address, BitInputStream is, StatusResponse response) {
    for (final Object listener1 : listeners) {
      CommandListener listener = (CommandListener) listener1;
      listener.handleVersionResponse(response);
    }
  }

  public void handleCode(HostAddress address, int version) throws IOException {
    MessageDecoder.sendVersionRequest(this, address, version);
  }
}
