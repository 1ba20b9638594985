/*
 * Holds one int, 0 when built with the package-private constructor; SERIALIZER is a shared
 * ConfigSerializer2.
 */
package unnamed;

public class ValueHolder2 {
  int value;

  ValueHolder2() {}

  public ValueHolder2(int value) {
    this();
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static final ConfigSerializer2 SERIALIZER = new ValueHolder2Serializer();
}
