/*
 * Routes network messages. Incoming bits are decoded into a message and passed to the handler
 * registered for its class. Outgoing messages are encoded and sent through a ForwardingListener3
 * that wraps this router. Decoding covers only the types that have handlers, while encoding covers
 * the separate messageTypes list.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacketRouter {
   private ForwardingListener3 protocol;
   private TypeRegistry decoder;
   private TypeRegistry encoder;
   private Map handlers;
   private MessageExceptionLogger errorHandler;

   public PacketRouter(List handlerList, List messageTypes, MessageExceptionLogger errorHandler) {
      this.protocol = new ForwardingListener3(this);
      List handledTypes = new ArrayList<>();
      this.handlers = new HashMap<>();

      for (MessageHandler2 handler : (List<MessageHandler2>)handlerList) {
         Class type = handler.getMessageType();
         handledTypes.add(type);
         // A later handler for the same type replaces the earlier one in the map.
         this.handlers.put(type, handler);
      }

      this.decoder = createCodec(handledTypes);
      this.encoder = createCodec(messageTypes);
      this.errorHandler = errorHandler;
   }

   private static TypeRegistry createCodec(List types) {
      return new ClassListTask(new Object[0], types);
   }

   void dispatch(HostAddress sender, BitInputStream reader) {
      try {
         // keeps the IOException handler legal; the calls below do not declare it
         if (false) {
            throw (IOException)null;
         }

         AbstractHandler message = (AbstractHandler)this.decoder.read(reader);
         // Lookup uses the exact class of the decoded object, so a handler must be registered
         // under that class.
         MessageHandler2 handler = (MessageHandler2)this.handlers.get(message.getClass());
         handler.handle(sender, message);
      } catch (IOException e) {
         // Only IOException is caught and passed to errorHandler with the sender; other exceptions
         // reach the caller.
         this.errorHandler.process(sender, e);
      }

   }

   public Connection getProtocol() {
      return this.protocol;
   }

   public void send(DeliveryMode mode, HostAddress target, AbstractHandler message) throws IOException {
      // send uses the protocol's current tag, while sendTagged lets the caller choose one.
      this.sendTagged(this.protocol.getTag(), mode, target, message);
   }

   public void sendTagged(byte tag, DeliveryMode mode, HostAddress target, AbstractHandler message) throws IOException {
      // Each message is encoded into a new buffer, which protocol.send transmits with the tag and
      // delivery mode.
      ExposedByteStream buffer = new ExposedByteStream();
      this.encoder.write(message, buffer);
      this.protocol.send(target, tag, mode, buffer);
   }
}
