/*
 * Wraps a codec so that null values can be written. A leading boolean flag is true for null, and
 * only non-null values reach the delegate.
 */
package unnamed;

public class NullableAdapter implements ObjectCodec {
  private final ObjectCodec delegate;
  
  public NullableAdapter(ObjectCodec delegate) {
    this.delegate = delegate;
  }
  
  public Object read(BitInputStream reader) {
    // Mirrors write: the flag is read first, and delegate data follows only when the flag is
    // false.
    if (reader.readBoolean()) {
      return null;
    } else {
      return delegate.read(reader);
    }
  }
  
  public void write(Object value, BitOutputStream writer) {
    writer.writeBoolean(value == null);
    if (value != null) {
      delegate.write(value, writer);
    }
  }
}
