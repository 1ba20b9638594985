/*
 * A "Redo" action whose execute hands straight to the editor's redo.
 */
package unnamed;

/**
 * Redoes the last undone change.
 */
public class RedoAction extends SubWidget
{
    final ClockSync editor;

    public RedoAction(ClockSync editor)
    {
        super(editor, "Redo");
        this.editor = editor;
    }

    @Override
    public void execute()
    {
        editor.redo();
    }
}
