/*
 * Pairs one console command's name with the access levels allowed to run it. SERIALIZER reads and
 * writes it as the XML element ConsoleCommandPermissions, with the attributes command and
 * allowedGroups. The stored list is never handed out or taken in directly: the getter returns a
 * copy and the setter copies non-null entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The access levels allowed to run one console command, by command name.
 */
public class NamedGroupSet
{
   public static final ConfigSerializer2 SERIALIZER = new ConfigSerializer2()
   {
      public String getName()
      {
         return "ConsoleCommandPermissions";
      }

      public Object read(XmlAttributeReader reader)
      {
         NamedGroupSet set = new NamedGroupSet();
         set.setName(reader.getString("command"));
         set.setAllowedGroups(reader.getList("allowedGroups", AccessLevel.SERIALIZER, new ArrayList()));
         return set;
      }

      public void write(Object value, XmlWriter writer)
      {
         NamedGroupSet set = (NamedGroupSet) value;
         writer.put("command", set.getName());
         writer.put("allowedGroups", set.getAllowedGroups(), AccessLevel.SERIALIZER);
      }
   };

   private String name;
   private List allowedGroups = new ArrayList();

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public List getAllowedGroups()
   {
      // Returns a copy, so callers editing the result do not change the stored permissions.
      return new ArrayList(allowedGroups);
   }

   public void setAllowedGroups(List groups)
   {
      // Replaces rather than appends; duplicate entries are kept, and a null list would throw at
      // size().
      allowedGroups.clear();
      // Unknown labels read as null and are left out.
      for (int i = 0; i < groups.size(); i++)
      {
         if (groups.get(i) != null)
         {
            allowedGroups.add(groups.get(i));
         }
      }
   }

   public String toString()
   {
      return "<command=`" + name + "', allowedGroups=`" + allowedGroups + "'>";
   }
}
