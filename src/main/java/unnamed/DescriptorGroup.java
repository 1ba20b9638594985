package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * The modal dialog opened by right-clicking a selection in the map editor. The combo box at the
 * top picks all selected descriptors, those of one kind, or a single one; the form below edits
 * their properties. "Select" narrows the editor's selection to the picked ones; "Apply" and "Ok"
 * write the edited properties.
 */
class DescriptorGroup extends TrackedDialog
{
    static final Logger log = Logger.getLogger(DescriptorGroup.class);
    final LevelEditor editor;
    /** Every descriptor the dialog was opened with. */
    final List items;
    /** The combo box entry whose descriptors the form edits. */
    NamedGroup selected;
    private PropertiesPanel properties;
    private final JPanel formHolder = new JPanel(new BorderLayout());
    private boolean applied;
    private boolean complete;

    DescriptorGroup(LevelEditor editor, Collection selection)
    {
        super(JOptionPane.getRootFrame(), "Selection", true);
        this.editor = editor;
        this.items = new ArrayList(selection);
        this.selected = new NamedGroup(this, "[All]", items);
        DescriptorFilterPanel filterPanel = new DescriptorFilterPanel(this);
        Object first = filterPanel.descriptorCombo.getItemCount() > 0
                ? filterPanel.descriptorCombo.getItemAt(0) : null;
        if (first instanceof NamedGroup)
            selected = (NamedGroup) first;
        applyFilter(selected.getMembers());

        JButton okButton = new JButton(ActionUtils.createAction("Ok", 0, 0, new ApplyAndClose(this)));
        JButton applyButton = new JButton(ActionUtils.createAction("Apply", 0, 0, new ApplyEdits(this)));
        JButton cancelButton = new JButton(ActionUtils.createAction("Cancel", 0, 0, new HideWindowTask(this)));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(formHolder), BorderLayout.CENTER);
        getContentPane().add(Dialogs.buttonRow(okButton, applyButton, cancelButton), BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /** Rebuilds the form for the given descriptors. */
    final void applyFilter(Collection members)
    {
        properties = new PropertiesPanel(this, members);
        formHolder.removeAll();
        formHolder.add(properties, BorderLayout.CENTER);
        formHolder.revalidate();
        formHolder.repaint();
        pack();
    }

    /**
     * Before the form is replaced: true when nothing was edited, or the user agrees to drop the
     * edits.
     */
    final boolean confirmDiscard()
    {
        if (!isEdited())
            return true;
        return Dialogs.confirm(this, "Discard Changes", "Discard the changes made to " + selected + "?");
    }

    private boolean isEdited()
    {
        for (Iterator it = properties.getRows().iterator(); it.hasNext(); )
            if (((MultiValueEditor) it.next()).isModified())
                return true;
        return false;
    }

    /** Writes the checked rows to their descriptors, as one undo step. */
    final void applyEdits()
    {
        editor.recordUndoStep(true);
        try
        {
            for (Iterator it = properties.getRows().iterator(); it.hasNext(); )
                ((MultiValueEditor) it.next()).apply();
            complete = true;
        }
        catch (Exception e)
        {
            log.error(e, e);
            Dialogs.showError(this, "Invalid Value", String.valueOf(e.getMessage()));
            complete = false;
        }
        editor.setDirty(true);
        editor.recordUndoStep(true);
    }

    /** "Select": the picked descriptors become the selection. */
    final void select()
    {
        applied = true;
        setVisible(false);
    }

    public boolean isApplied()
    {
        return applied;
    }

    /** True once the last apply wrote every value. */
    public boolean isComplete()
    {
        return complete;
    }

    public boolean isOpen()
    {
        return isVisible();
    }

    public List getSelectedLuons()
    {
        return selected.getMembers();
    }

    /** "Apply". */
    static class ApplyEdits implements Runnable
    {
        final DescriptorGroup dialog;

        ApplyEdits(DescriptorGroup dialog)
        {
            this.dialog = dialog;
        }

        public void run()
        {
            dialog.applyEdits();
        }
    }

    /** "Ok": applies, and closes when every value was written. */
    static class ApplyAndClose implements Runnable
    {
        final DescriptorGroup dialog;

        ApplyAndClose(DescriptorGroup dialog)
        {
            this.dialog = dialog;
        }

        public void run()
        {
            dialog.applyEdits();
            new HideWhenDone(dialog).run();
        }
    }
}
