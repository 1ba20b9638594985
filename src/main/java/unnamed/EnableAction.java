/*
 * Task that, each time it is executed, duplicates the level editor's current selection, passing
 * true.
 */
package unnamed;

class EnableAction extends AbstractTask {
   final LevelEditor panel;

   EnableAction(LevelEditor panel, DocumentEditor editor) {
      super(editor);
      this.panel = panel;
   }

   @Override
   public void execute() {
      this.panel.duplicateSelection(true);
   }
}
