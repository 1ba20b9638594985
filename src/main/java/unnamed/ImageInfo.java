/*
 * Records an image's size and whether it uses color or transparency. fromPixels scans RGBA bytes
 * and saves the result to a file through XmlUtil with SERIALIZER, and load reads such a file back.
 * DEFAULT is a 32 by 32 entry with both flags set.
 */
package unnamed;

import java.io.File;

public class ImageInfo {
   int width;
   int height;
   boolean alpha;
   boolean color;
   public static final ImageInfo DEFAULT = new ImageInfo();
   public static final ConfigSerializer2 SERIALIZER = new ImageMetaDataSerializer();

   static {
      DEFAULT.alpha = true;
      DEFAULT.color = true;
      DEFAULT.width = 32;
      DEFAULT.height = 32;
   }

   /**
    * Both flags start false, and one matching pixel is enough to set each, so a fully black, fully
    * opaque image gives false for both. The array is read four bytes at a time, so its length
    * should be a multiple of four.
    */
   public static ImageInfo fromPixels(RawImage image, File file) {
      ImageInfo info = new ImageInfo();
      info.width = image.getWidth();
      info.height = image.getHeight();
      byte[] pixels = image.getPixels();

      // RGBA pixels: any non-black RGB means color, any non-opaque alpha means transparency
      for(int i = 0; i < pixels.length; i += 4) {
         if(pixels[i] != 0 || pixels[i + 1] != 0 || pixels[i + 2] != 0) {
            info.color = true;
         }

         // Bytes are signed, so -1 here is the value 255, fully opaque.
         if(pixels[i + 3] != -1) {
            info.alpha = true;
         }
      }

      XmlUtil.save(file, info, SERIALIZER);
      return info;
   }

   public static ImageInfo load(File file) {
      return (ImageInfo)XmlUtil.load(file, SERIALIZER);
   }

   public boolean hasAlpha() {
      return this.alpha;
   }

   public boolean hasColor() {
      return this.color;
   }

   public int getHeight() {
      return this.height;
   }

   public int getWidth() {
      return this.width;
   }
}
