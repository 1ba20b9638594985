/*
 * Encodes a UuidHolder as its id alone through the shared UuidSerializer. Reading creates a new
 * holder and sets only that id, and the Object overload casts its argument.
 */
package unnamed;

/**
 * Straightforward serializer for {@link UuidHolder}s.
 */
class StateSerializer implements ObjectCodec {
   public UuidHolder read(BitInputStream reader) {
      UuidHolder holder;
      (holder = new UuidHolder()).setId(UuidSerializer.INSTANCE.read(reader));
      return holder;
   }

   public void write(UuidHolder holder, BitOutputStream out) {
      UuidSerializer.INSTANCE.writeUuid(holder.getId(), out);
   }

   public void write(Object holder, BitOutputStream out) {
      this.write((UuidHolder) holder, out);
   }
}
