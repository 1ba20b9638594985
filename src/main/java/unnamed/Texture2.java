package unnamed;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Wraps an OpenGL texture name with its size and format. delete frees the GL texture once and
 * records that. An instance finalized before delete has its id added to a shared synchronized list
 * instead of making a GL call.
 */
public class Texture2
{
   private final int id;
   private final int width;
   private final int height;
   private final ImageDesc format;

   private boolean deleted;

   private static int maxId = -1;
   private static List deletedIds = Collections.synchronizedList(new ArrayList<Integer>());

   public Texture2(int id, int width, int height, ImageDesc format)
   {
      super();
      this.id = id;
      this.width = width;
      this.height = height;
      this.format = format;

      // A running maximum over all ids ever wrapped, never lowered.
      maxId = Math.max(maxId, id);
   }

   public int getId()
   {
      return id;
   }

   public int getHeight()
   {
      return height;
   }

   public int getWidth()
   {
      return width;
   }

   public ImageDesc getFormat()
   {
      return format;
   }

   public ImageDesc getDesc()
   {
      return getFormat();
   }

   public String toString()
   {
      return "Texture " + id + " " + width + "x" + height;
   }

   public void delete()
   {
      // The flag makes repeat calls do nothing. glDeleteTextures needs the GL context current on
      // the calling thread.
      if(deleted == false)
      {
         // this texture has never been deleted before
         IntBuffer buffer = BufferUtils.createIntBuffer(1);
         buffer.put(0, id);
         GL11.glDeleteTextures(buffer);

         deleted = true;
      }
   }

   protected void finalize()
      throws Throwable
   {
      if(!deleted)
      {
         // Finalizers run on the JVM's finalizer thread, so only the id is recorded here.
         deletedIds.add(id);
      }

      super.finalize();
   }
}
