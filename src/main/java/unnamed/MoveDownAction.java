package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Moves the selected view one row down in both the list and the map.
 */
class MoveDownAction implements ActionListener
{
    final ViewEditorDialog editor;

    MoveDownAction(ViewEditorDialog editor)
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event)
    {
        int selectedIndex = this.editor.viewList.getSelectedIndex();
        GameScreenManager screenManager = this.editor.owner.getMap();
        List screens = screenManager.getScreens();
        // Nothing selected (-1) or already last: nothing moves.
        if (selectedIndex >= 0 && selectedIndex < screens.size() - 1)
        {
            this.editor.beforeViewsChange();
            screens.add(selectedIndex + 1, (GameWorld) screens.remove(selectedIndex));
            screenManager.setScreens(screens);
            this.editor.afterViewsChange();
            this.editor.viewList.setSelectedIndex(selectedIndex + 1);
        }
    }
}
