/*
 * Ties a display list id to a StageBase renderer. When display lists are enabled, the renderer's
 * update is recorded into the list once and then replayed. Otherwise update is called directly on
 * each render, always between the renderer's onEnter and onExit.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public class DisplayList
{
   private final int listId;
   private final StageBase renderer;
   private boolean compiled = false;
   private boolean dirty = true;

   protected DisplayList(int listId, StageBase renderer)
   {
      this.listId = listId;
      this.renderer = renderer;
   }

   public int getListId()
   {
      return listId;
   }

   public void render()
   {
      renderer.onEnter();
      if (GLState.displayListsEnabled())
      {
         // Compilation is lazy, and invalidate clears the flag so the next render records the
         // renderer output again.
         if (!compiled)
         {
            compile();
         }
         GL11.glCallList(listId);
      }
      else
      {
         renderer.update();
      }
      renderer.onExit();
   }

   @Override
   public String toString()
   {
      return "DisplayList " + listId;
   }

   private void compile()
   {
      compiled = true;
      dirty = false;
      GL11.glNewList(listId, GL11.GL_COMPILE);
      renderer.update();
      GL11.glEndList();
   }

   public void invalidate()
   {
      compiled = false;
   }

   @Override
   protected void finalize() throws Throwable
   {
      // Hands this list back to GLState when the object is garbage collected.
      GLState.release(this);
      super.finalize();
   }

   @Override
   public int hashCode()
   {
      return listId;
   }

   public boolean isDirty()
   {
      return dirty;
   }
}
