/*
 * Encodes a KeyedValue as its id alone, through the shared UuidSerializer. Reading creates a new
 * KeyedValue and sets only that decoded id.
 */
package unnamed;

class KeyedValueSerializer implements ObjectCodec {
   public KeyedValue read(BitInputStream reader) {
      KeyedValue value;
      (value = new KeyedValue()).setId(UuidSerializer.INSTANCE.read(reader));
      return value;
   }

   public void write(KeyedValue value, BitOutputStream out) {
      UuidSerializer.INSTANCE.writeUuid(value.getId(), out);
   }

   public void write(Object value, BitOutputStream out) {
      this.write((KeyedValue) value, out);
   }
}
