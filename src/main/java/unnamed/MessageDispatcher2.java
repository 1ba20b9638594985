/*
 * Receives packets on a Connection, passes them to CommandDispatcher, and fans the decoded
 * messages out to registered MessageListeners. A ConnectionState reaches each listener's
 * onServerHello and a SettingEntry reaches onKeepLoggedInResponse. Errors and invalid commands are
 * only logged. requestUuid and requestDisconnect send commands to the address of the ServerList
 * given at construction.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class MessageDispatcher2 extends Connection {
   private static final Logger log = Logger.getLogger(MessageDispatcher2.class);
   /**
    * Listeners are kept in add order, and one added twice is called twice.
    */
   private List <MessageListener> listeners = new ArrayList <MessageListener> ();
   private ServerList connection;
   
   public MessageDispatcher2(ServerList connection) {
      this.connection = connection;
   }
   public void addListener(MessageListener listener) {
      this.listeners.add(listener);
   }
   @Override
   public void receive(HostAddress sender, BitInputStream header) {
      // Keeps dispatching from the same stream until NetworkCommand reports a status that is not
      // recoverable.
      boolean recoverable = true;

      // keep dispatching while the status says to continue
      while (recoverable) {
         NetworkCommand status = CommandDispatcher.dispatch(this, sender, header);
         recoverable = NetworkCommand.isRecoverable(status);
      }
   }
   public void onError(HostAddress sender, BitInputStream header, IOException ex) {
      log.error(ex, ex);
   }
   public void onClosed(HostAddress sender, BitInputStream header) {}
   public void onPacket(HostAddress sender, BitInputStream header, ConnectionState packet) {
      for (MessageListener listener: this.listeners) {
         listener.onServerHello(packet);
      }
   }
   public void onInvalidCommand(HostAddress sender, BitInputStream header) {
      log.error("Got an invalid command from " + sender);
   }
   public void onMessage(HostAddress sender, BitInputStream header, SettingEntry packet) {
      for (MessageListener listener: this.listeners) {
         listener.onKeepLoggedInResponse(packet);
      }
   }
   /**
    * Dispatches the given UUID to this dispatcher's connection.
    * 
    * @param uuid
    */
   public void requestUuid(UUID uuid) {
      // Sends to the address held by the ServerList passed to the constructor.
      CommandDispatcher.dispatch(this, connection.getAddress(), uuid);
   }
   
   public void requestDisconnect() {
      CommandDispatcher.dispatch(this, connection.getAddress());
   }
}
