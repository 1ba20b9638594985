/*
 * Reads and writes a String as the "value" attribute of an XML config element, through one shared
 * INSTANCE.
 */
package unnamed;

/**
 * The serializer for the String type.
 */
public class StringSerializer implements ConfigSerializer2 {
   public static final StringSerializer INSTANCE = new StringSerializer();
   public String getName() { return "String"; }
   public String read(XmlAttributeReader reader) {
      return reader.getString("value");
   }
   public void write(String value, XmlWriter writer) {
      writer.put("value", value);
   }
   /**
    * Anything other than a String throws ClassCastException.
    */
   public void write(Object value, XmlWriter writer) {
      write((String) value, writer);
   }
}
