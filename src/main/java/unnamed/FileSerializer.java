/*
 * Converts a File to and from one XML attribute named path, reports the name File, and offers a
 * shared instance in FILE_ADAPTER.
 */
package unnamed;

import java.io.File;

public class FileSerializer implements ConfigSerializer2
{

   public static final FileSerializer FILE_ADAPTER = new FileSerializer();

   public String getName()
   {
      return "File";
   }

   public File read(XmlAttributeReader reader)
   {
      return reader.getFile("path");
   }

   public void writeFile(File file, XmlWriter writer)
   {
      writer.put("path", file);
   }

   public void write(Object componentObj, XmlWriter writer)
   {
      writeFile((File) componentObj, writer);
   }

}
