/*
 * Each rendered row goes through a SwingX predicate that looks up the row's ImageDesc and asks
 * passesFilter about it; when that fails, the ColorHighlighter tints the row's background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

/**
 * Paints in red the rows whose settings do not suit their image (see
 * ImageDescriptorTable.passesFilter).
 */
class MatchRowHighlighter extends ColorHighlighter
{
    MatchRowHighlighter(ImageDescriptorTable table)
    {
        // A null foreground leaves the text color as the renderer set it.
        super(new FailingRows(table), new Color(255, 160, 160), null);
    }

    static class FailingRows implements HighlightPredicate
    {
        final ImageDescriptorTable table;

        FailingRows(ImageDescriptorTable table)
        {
            this.table = table;
        }

        public boolean isHighlighted(Component renderer, ComponentAdapter adapter)
        {
            // Sorting can reorder view rows, so the model index is used, and an index outside the
            // item list is never highlighted.
            int row = adapter.viewToModel(adapter.row);
            if (row < 0 || row >= table.getItems().size())
                return false;
            return !table.passesFilter((ImageDesc) table.valueAt(row));
        }
    }
}
