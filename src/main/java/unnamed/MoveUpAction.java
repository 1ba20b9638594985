/*
 * Moves the selected view one place earlier in the map's screen list and keeps the moved view
 * selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class MoveUpAction implements ActionListener {
    final ViewEditorDialog editor;

    MoveUpAction(ViewEditorDialog editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int selectedIndex = this.editor.viewList.getSelectedIndex();
        GameScreenManager screenManager = this.editor.owner.getMap();
        List screens = screenManager.getScreens();
        // Only indexes above 0 move; index 0 and any negative index leave the list alone.
        if (selectedIndex > 0) {
            this.editor.beforeViewsChange();
            // Removing and then inserting at one lower index swaps the view with its predecessor:
            // [A, B, C] with index 2 selected becomes [A, C, B].
            screens.add(selectedIndex - 1, (GameWorld) screens.remove(selectedIndex));
            screenManager.setScreens(screens);
            this.editor.afterViewsChange();
            // Selection is set after afterViewsChange so that it follows the moved view.
            this.editor.viewList.setSelectedIndex(selectedIndex - 1);
        }

    }
}
