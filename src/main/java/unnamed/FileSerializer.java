package unnamed;

import java.io.File;

/**
 * Stores a File as a single "path" attribute. It holds no state, so one shared instance serves.
 */
public class FileSerializer implements ConfigSerializer2
{

   public static final FileSerializer FILE_ADAPTER = new FileSerializer();

   public String getTypeName()
   {
      return "File";
   }

   public File readFile(XmlAttributeReader reader)
   {
      return reader.getFile("path");
   }

   public void writeFile(File file, XmlWriter writer)
   {
      writer.setFile("path", file);
   }

   /**
    * Anything other than a File throws ClassCastException.
    */
   public void writeFile(Object componentObj, XmlWriter writer)
   {
      writeFile((File) componentObj, writer);
   }

}
