package unnamed;

/**
 * Answers the capture-device warning shown before joining a friend's voice chat: "Ok" marks the
 * warning as seen and joins the same chat without a microphone.
 */
class VoiceRetryListener extends ConfirmListener {
    VoiceRetryListener(FriendManager manager, HostAddress server, byte channelName, String speaker) {
        super(manager, server, channelName, speaker);
    }

    @Override
    protected void markWarned() {
        this.manager.voiceErrorWarned = true;
    }
}
