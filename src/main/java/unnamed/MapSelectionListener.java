/*
 * Passes a list selection change to the playlist editor's selectMap. It does so only when a row is
 * selected and that row differs from the editor's current map index, so a cleared selection (-1)
 * and reselecting the same row are both ignored.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MapSelectionListener implements ListSelectionListener
{
    final PlaylistEditor editor;

    MapSelectionListener(PlaylistEditor editor)
    {
        this.editor = editor;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        int currentSelection = editor.getSelectedMapIndex();
        int newSelection = editor.list.getSelectedIndex();
        if (newSelection >= 0 && currentSelection != newSelection)
        {
            // The row index is used directly on the list's frames, so frames must stay in the same
            // order as the rows.
            SpawnInfo map = (SpawnInfo)editor.list.getFrames().get(newSelection);
            editor.selectMap(map);
        }
    }
}
