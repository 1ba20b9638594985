/*
 * Carries every player slot's weight and inventory as bytes. The three-argument constructor
 * encodes the data, handleRawPacket and handleMessage move the bytes with a 9-bit length, and
 * execute decodes them into the world and calls finishLoad. Slots are not identified in the data,
 * so both ends must walk the same slots in the same order.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

import lombok.SneakyThrows;
import org.apache.log4j.Logger;

public class StateSnapshot extends AbstractScreen2 {

   private static final Logger LOG = Logger.getLogger(StateSnapshot.class);
   private byte[] data;


   public StateSnapshot(AltitudeGame game) {
      super(game);
   }

   public StateSnapshot(AltitudeGame game, ClientSession client, boolean includeDeltas) {
      super(game);

      try {
         ExposedByteStream bits = new ExposedByteStream();
         // The leading flag is includeDeltas. When it is false, each slot also gets a changed flag
         // and only changed inventories are written.
         bits.writeBoolean(includeDeltas);
         boolean incremental = !includeDeltas;
         Iterator slots = this.getGame2().getGameState().getWorld().getSlots().iterator();

         while(slots.hasNext()) {
            PlayerSlot slot = (PlayerSlot)slots.next();
            // Weight has 10 bits, so only values from 0 to 1023 fit.
            bits.writeUnsignedBits(10, slot.getWeight());
            PropertyOwner inventory = slot.getInventory();
            boolean write = true;
            if(incremental) {
               write = inventory.hasChanges();
               bits.writeBoolean(write);
            }

            if(write) {
               inventory.writeTo(bits, incremental);
            }
         }

         this.data = bits.toByteArray();
         return;
      } catch (Exception e) {
         LOG.error(e, e);
         return;
      }
   }

   public void execute() {
      BitInputStream bits = new BitInputStream(this.data);

      try {
         // Negated back so that incremental matches the value the encoder used.
         boolean incremental = !bits.readBoolean();
         Iterator slots = this.getWorld().getSlots().iterator();

         while(slots.hasNext()) {
            PlayerSlot slot = (PlayerSlot)slots.next();
            slot.setWeight(bits.readBits(10));
            boolean read = true;
            if(incremental) {
               read = bits.readBoolean();
            }

            if(read) {
               slot.getInventory().readFrom(bits, incremental);
            }
         }

         this.getGame2().getGameState().getWorld().finishLoad();
      } catch (Exception e) {
         LOG.error(e, e);
      }
   }

   @SneakyThrows
   public void handleMessage(BitInputStream reader) {
      // The 9-bit length caps the data at 511 bytes.
      this.data = new byte[reader.readBits(9)];
      reader.read(this.data);
   }

   public void handleRawPacket(BitOutputStream bits) throws IOException {
      bits.writeUnsignedBits(9, this.data.length);
      bits.write(this.data);
   }
}
