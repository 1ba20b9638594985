/*
 * Wraps a subclass's execute step between two tickTimer(true) calls on the editor's undo history
 * whenever the task runs.
 */
package unnamed;

public abstract class AbstractTask implements Runnable
{
   final DocumentEditor context;

   public AbstractTask(DocumentEditor editor)
   {
      this.context = editor;
   }

   public final void run()
   {
      context.getUndoHistory().tickTimer(true);
      execute();
      context.getUndoHistory().tickTimer(true);
   }

   public abstract void execute();
}
