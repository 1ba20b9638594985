/*
 * Starts a voice chat through the owner's chat service on a button click; other event types are
 * ignored.
 */
package unnamed;

class ClickListener implements InputListener2
{
    final FriendsPanel owner;

    ClickListener(FriendsPanel owner) 
    {
        this.owner = owner;
    }

    public void onEvent(GuiAction e)
    {
        if (e.getType() == UiEvent.BUTTON_CLICKED) {
            owner.chatService.startVoiceChat();
        }
    }
}
