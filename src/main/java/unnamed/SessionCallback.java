/*
 * Main-menu callback that, given a new server session and its thread, drops the current
 * connection, stores both on the menu and starts server creation. When the thread finishes, it
 * only returns focus to the root widget.
 */
package unnamed;

class SessionCallback implements ThreadErrorListener
{
    SessionCallback(MainMenuScreen owner)
    {
        this.owner = owner;
    }

    /**
     * Installs the new session and its thread.
     */
    public void onThreadError(Thread sessionThread, GameServer2 newSession)
    {
        owner.app.disconnect((String)null);
        owner.server = newSession;
        owner.serverThread = sessionThread;
        // Debug-mode configs also register the server with TutorialManager, before creation
        // starts.
        if (owner.server.getConfig().isDebugMode())
        {
            TutorialManager.setServer(owner.server);
        }
        owner.app.startServerCreation(newSession);
    }

    /**
     * Returns focus to the root widget.
     */
    public void onThreadFinished()
    {
        owner.root.requestFocus();
    }

    final MainMenuScreen owner;
}
