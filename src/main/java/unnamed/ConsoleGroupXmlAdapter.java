package unnamed;

/**
 * Stores an access level as its label, for example {@code <ConsoleGroup name="Vote"/>}.
 */
class ConsoleGroupXmlAdapter implements ConfigSerializer2
{
   public String getName()
   {
      return "ConsoleGroup";
   }

   public AccessLevel read(XmlAttributeReader reader)
   {
      return AccessLevel.fromLabel(reader.getString("name"));
   }

   public void write(Object value, XmlWriter writer)
   {
      writer.put("name", ((AccessLevel) value).getLabel());
   }
}
