/*
 * An editor widget labelled "Save" that saves the editor's current document when executed.
 */
package unnamed;

public class SaveAction extends SubWidget
{
    final ClockSync editor;

    public SaveAction(final ClockSync editor)
    {
        super(editor, "Save");
        this.editor = editor;
    }

    @Override
    public void execute()
    {
        editor.getDocument().save();
    }
}
