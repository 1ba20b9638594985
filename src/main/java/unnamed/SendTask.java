package unnamed;

/**
 * Runnable that passes an address and payload to the dispatcher's handle2. Any exception is logged
 * instead of propagating out of run.
 */
class SendTask implements Runnable {
   private HostAddress request;
   private byte[] payload;
   final MessageDispatcher3 owner;

   public SendTask(MessageDispatcher3 owner, HostAddress request, byte[] payload) {
      this.owner = owner;
      this.request = request;
      this.payload = payload;
   }

   public void run() {
      try {
         this.owner.handle2(this.request, this.payload);
      } catch (Exception e) {
         MessageDispatcher3.LOGGER.error(e, e);
      }

   }
}
