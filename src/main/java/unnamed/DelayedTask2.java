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
        HostAddress address = panel.getGame2().getSession().getServerInfo().getAddress();
        panel.getGame2().getConnection().connect(address, panel.connectAttempts);
        // Restarting after each attempt makes reconnect attempts repeat at this interval.
        restart();
    }
}
