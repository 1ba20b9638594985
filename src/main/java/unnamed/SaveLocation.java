package unnamed;

import java.io.File;

/**
 * Mutable holder for one File; the file is null until setFile is called.
 */
public class SaveLocation 
{
   private File file;

   /**
    * @return the file
    */
   public File getFile()
   {
      return file;
   }

   /**
    * @param file the file to set
    */
   public void setFile(File file)
   {
      this.file = file;
   }

}
