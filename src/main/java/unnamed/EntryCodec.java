/*
 * Reads and writes references as a 10-bit index, so only 0 to 1023 can be encoded. A headless
 * reader expects a flag bit after the index, and a non-headless writer sends isAlly() as that bit.
 * Read problems never throw: they set a failed flag that stays set until reset(), so callers can
 * check hasFailed() once per message.
 */
package unnamed;

public class EntryCodec {
   private AltitudeGame connection;
   private boolean useIds;
   private boolean failed;

   public EntryCodec(AltitudeGame connection) {
      this.connection = connection;
      this.useIds = this.connection.isHeadless();
   }

   public void reset() {
      this.failed = false;
   }

   public boolean hasFailed() {
      return this.failed;
   }

   public FactionRef readEntry(BitInputStream reader, Class expectedType) {
      int index = reader.readBits(10);
      if (this.connection.isHeadless() && reader.readBoolean()) {
         Integer remapped;
         // When the flag is set, the index is remapped. An index the remapper does not know
         // becomes -1 and marks the read failed.
         if ((remapped = this.connection.getWorldState().getRemapper().lookup(index)) == null) {
            this.failed = true;
            index = -1;
         } else {
            index = remapped;
         }
      }

      FactionRef ref = new FactionRef(false, index);
      RenderStage stage;
      // fails when the entry can't be resolved or has an unexpected type
      if (this.useIds && !this.failed) {
         // Resolution is skipped once the codec has failed. A null stage, a WrapperComponent, or a
         // context not assignable to expectedType each sets failed.
         this.failed |= (stage = ref.resolve(this.connection)) == null || stage instanceof WrapperComponent || !expectedType.isAssignableFrom(stage.getContext().getClass());
      }

      return ref;
   }

   public void writeEntry(BitOutputStream out, FactionRef ref) {
      out.writeUnsignedBits(10, ref.getIndex());
      if (!this.connection.isHeadless()) {
         out.writeBoolean(ref.isAlly());
      } else if (ref.isAlly()) {
         throw new IllegalStateException();
      }

   }
}
