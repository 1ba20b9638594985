/*
 * Holds a serialized copy of the current scene's state as a byte array. The two-argument
 * constructor captures that state, and execute() loads the bytes back into whichever scene is
 * current when it runs. handleMessage and handleRawPacket move the bytes in and out of a bit
 * stream behind a 9-bit length prefix. Capture or apply failures are logged, not thrown.
 */
package unnamed;

import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class BinaryPacket extends AbstractScreen2 {
   private static final Logger log = Logger.getLogger(BinaryPacket.class);
   private byte[] data;

   public BinaryPacket(AltitudeGame game) {
      super(game);
   }

   public BinaryPacket(AltitudeGame game, GameServer server) {
      this(game);

      try {
         // snapshot of the current scene's serialized state
         ExposedByteStream stream = new ExposedByteStream();
         this.getGame2().getCurrentScene().writeState((BitOutputStream) stream);
         this.data = stream.toByteArray();
      } catch (Exception e) {
         log.error(e, e);
      }

   }

   @Override
   public void execute() {
      try {
         BitInputStream header = new BitInputStream(this.data);
         this.getGame2().getCurrentScene().readState((BitInputStream) header);
      } catch (Exception e) {
         log.error(e, e);
      }

   }

   @SneakyThrows
   public void handleMessage(BitInputStream reader) {
      // The prefix is 9 bits wide, so at most 511 bytes are read. The array is sized first so that
      // read() fills exactly that many bytes.
      this.data = new byte[reader.readBits(9)];
      reader.read(this.data);
   }

   public void handleRawPacket(BitOutputStream out) throws IOException {
      // Mirrors handleMessage: the length as 9 unsigned bits, then the bytes. Only lengths up to
      // 511 fit the prefix.
      out.writeUnsignedBits(9, this.data.length);
      out.write(this.data);
   }

}
