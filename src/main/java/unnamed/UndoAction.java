/*
 * Runs the editor's undo as a named sub-widget action.
 */
package unnamed;

/**
 * Undoes the editor's last change.
 */
public class UndoAction extends SubWidget {
   final ClockSync editor;
   
   public UndoAction(ClockSync editor) {
      super(editor, "Undo");
      this.editor = editor;
   }
   @Override
   public void execute() {
      // The log line only reports; editor.undo() runs whether or not the history can undo.
      if (!editor.getHistory().canUndo()) {
         ClockSync.LOG.info("<beep>  no more undos");
      }
      editor.undo();
   }
}
