/*
 * Reads and writes ConnectionState as a label string, an active flag, an owner HostAddress and a
 * display flag, in that order. read and encode must keep the same field order, or every field
 * after the change is misread.
 */
package unnamed;

import org.apache.log4j.Logger;

/**
 * Encodes and decodes {@link ConnectionState} objects.
 */
class PacketCodec2 implements ObjectCodec {
   private static final Logger log = Logger.getLogger(PacketCodec2.class);

   public ConnectionState read(BitInputStream in) {
      ConnectionState p = new ConnectionState();
      
      p.setLabel((String) StringCodec.dataCodec.read(in));
      p.setActive(in.readBoolean());
      p.setOwner((HostAddress) HostAddress.STRING_CODEC.read(in));
      p.setVisible(in.readBoolean());
      return p;
   }

   public void encode(ConnectionState v, BitOutputStream out) {
      StringCodec.dataCodec.write(v.getLabel(), out);
      out.writeBoolean(v.isActive());
      // logs a stack trace when a hidden state has no owner
      if (!v.isDisplayed() && v.getOwner() == null) {
         Exception ex = new Exception();
         log.error(ex, ex);
      }
      HostAddress.STRING_CODEC.write(v.getOwner(), out);
      out.writeBoolean(v.isDisplayed());
   }
   /**
    * Anything other than a ConnectionState throws ClassCastException at the cast.
    */
   public void write(Object v, BitOutputStream out) {
      encode((ConnectionState) v, out);
   }
}
