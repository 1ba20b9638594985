package unnamed;

import org.apache.log4j.Logger;
import org.lwjgl.util.glu.GLU;

/**
 * Forwards GLU tessellator callbacks to GlRenderer. begin opens a primitive, textured when a
 * transform with a sprite is set. vertex emits each point with an optional texture coordinate and
 * color, end closes the primitive, and error logs GLU's message. The transform must be set before
 * tessellation begins, because begin and vertex both read it.
 */
public class TessellatorCallback extends NullListener 
{
   private static final Logger LOG = Logger.getLogger(TessellatorCallback.class);

   protected TessellatorCallback()
   {
      super();
   }
   
   /**
    * @return whether a transform is applied to the vertices
    */
   public boolean isTransformEnabled()
   {
      return transformEnabled;
   }

   private boolean transformEnabled;
   private DrawableTransform transform;

   /**
    * @param transform the transform settings to use
    */
   public void setTransform(DrawableTransform transform)
   {
      this.transform = transform;
      
      // A transform without a sprite counts as untextured, just like null, so no texture
      // coordinates are emitted.
      transformEnabled = transform != null && transform.getSprite() != null;
   }

   /**
    * Same as setTransform: the texture placement to map, or null for untextured drawing.
    */
   public void setDrawable(DrawableTransform transform)
   {
      setTransform(transform);
   }

   /**
    * Same as isTransformEnabled.
    */
   public boolean hasTexture()
   {
      return isTransformEnabled();
   }

   public void begin(int type)
   {
      if(isTransformEnabled())
      {
         GlRenderer.beginTextured(type, transform.getFrame());
      }
      else
      {
         GlRenderer.begin(type);
      }

   }

   public void vertex(Object data)
   {
      // Vertex data must be a float array of x and y, optionally followed by r, g, b and a. Only
      // length 6 sets a color, so any other length keeps the current color.
      float[] pdata = (float[])data;
      float x = pdata[0];
      float y = pdata[1];

      if(this.transformEnabled)
      {
         GlRenderer.texCoord(transform.worldToLocal(x, y));
      }
      
      if(pdata.length == 6)
      {
    	  GlRenderer.setColorRgba(pdata[2], pdata[3], pdata[4], pdata[5]);
      }

      GlRenderer.vertexFloat(x, y);
   }

   public void end()
   {
      GlRenderer.end();
   }

   public void error(int errorCode)
   {
      String message = GLU.gluErrorString(errorCode);
      LOG.error("Tessellation Error: " + message);
   }
}
