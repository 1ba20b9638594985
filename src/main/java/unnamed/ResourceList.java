package unnamed;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * The resource chooser's list of matching resources. Enter or a double click chooses the item.
 */
class ResourceList extends JList
{
    final ResourceChooserDialog dialog;
    /** Told of the item chosen with Enter. */
    final Choice listener;
    /** Told of the item chosen with a double click. */
    final Choice activationListener;

    ResourceList(ResourceChooserDialog dialog)
    {
        this.dialog = dialog;
        this.listener = new Choice(dialog);
        this.activationListener = listener;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new ItemListCellRenderer(this));
        addKeyListener(new EnterKeyAdapter(this));
        addMouseListener(new DoubleClickListener(this));
    }

    /** Passes a chosen item to the dialog. */
    static class Choice
    {
        final ResourceChooserDialog dialog;

        Choice(ResourceChooserDialog dialog)
        {
            this.dialog = dialog;
        }

        void valueSelected(Object item)
        {
            dialog.onItemChosen(item);
        }

        void itemActivated(Object item)
        {
            dialog.onItemChosen(item);
        }
    }
}
