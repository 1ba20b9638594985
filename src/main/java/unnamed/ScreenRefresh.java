package unnamed;

/**
 * Queued by a "New" menu entry once its editor is the open document's editor: starts the new
 * document there.
 */
class ScreenRefresh implements Runnable
{
    final MenuAction action;

    ScreenRefresh(MenuAction action)
    {
        this.action = action;
    }

    public void run()
    {
        DocumentEditor editor = action.screen.getCurrentDocument();
        if (editor != null)
            editor.newDocument();
    }
}
