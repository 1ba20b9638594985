/*
 * Codec built as a chain of links. write lets this link and each next one write its part in turn.
 * read makes one object with this link's create and lets the links fill it in the same order, so
 * reads mirror writes.
 */
package unnamed;

public abstract class ChainedSerializer implements ObjectCodec {
  private ChainedSerializer next;

  public ChainedSerializer(ChainedSerializer next) {
    this.next = next;
  }

  public abstract Object create();

  public abstract void readInto(Object object, BitInputStream inputStream);

  public abstract void writeTo(Object object, BitOutputStream outputStream);

  public final void write(Object object, BitOutputStream outputStream) {
    ChainedSerializer child = this;
    while (null != child) {
      child.writeTo(object, outputStream);
      child = child.next;
    }
  }

  public final Object read(BitInputStream inputStream) {
    Object object = create();
    ChainedSerializer child = this;
    while (null != child) {
      child.readInto(object, inputStream);
      child = child.next;
    }
    return object;
  }
}
