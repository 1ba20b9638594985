/*
 * Repeating retry timer for a chat panel. On each expiry it reconnects to the server of any
 * pending load request and counts the attempt.
 */
package unnamed;

class DelayedTask2 extends CountdownTimer
{
    final ChatPanel2 panel;

    DelayedTask2(ChatPanel2 chatPanel2, Scalar forever)
    {
        super(forever);
        this.panel = chatPanel2;
    }

    @Override
    public void onExpire()
    {
        // Tries the game server of the current load request again.
        LoadRequest request = panel.getGame2().getWorldState().getLoadRequest();
        if (request != null)
        {
            panel.connectAttempts++;
            panel.getGame2().getGameState().connectToServer(request);
        }
        // Restarts even when no request is pending, so the timer keeps checking.
        restart();
    }
}
