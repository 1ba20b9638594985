/*
 * Answers a server info request by asking the PacketSender's registered listener for the info. It
 * wraps the answer in a DataPacket and sends it to the requesting address with guaranteed
 * delivery. Without a registered listener, the request is logged and dropped.
 */
package unnamed;

import java.io.IOException;

/**
 * Sends server info back to whoever requests it.
 */
class ServerInfoRequestHandler extends MessageHandler2 {
   final PacketSender server;
   
   ServerInfoRequestHandler(PacketSender server, Class< ? > typeOfPacket) {
      super(typeOfPacket);
      this.server = server;
   }

   public void handleRequest(HostAddress address, EmptyListener req) {
      if (server.listener == null) {
         PacketSender.LOGGER.error("illegal server info request; no registered server info provider");
         return;
      }
      LoadRequest info = server.listener.provide();
      DataPacket result = new DataPacket(info);
      try {
         // A send failure is logged and not rethrown, so the requester gets no reply.
         server.sender.send(DeliveryMode.GUARANTEED, address, result);
      } catch (IOException e) {
         PacketSender.LOGGER.error(e, e);
      }
   }
   
   @Override
   public void handle(HostAddress address, AbstractHandler request) {
      handleRequest(address, (EmptyListener) request);
   }
}
