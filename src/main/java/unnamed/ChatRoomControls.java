/*
 * Key bindings for the chat room, holding a single voice-chat binding that defaults to a mouse
 * input. SERIALIZER is the options node that builds the default set.
 */
package unnamed;

public class ChatRoomControls extends KeyBindings {
    public static final ConfigSerializer2 SERIALIZER = new ChatRoomControlsType(KeyBindings.EMPTY);
    private InputBinding voiceKey;

    public ChatRoomControls() {
        voiceKey = addBinding("Voice chat", "This is the key/button you will press to communicate using a microphone when in chat rooms.", true, new KeyBinding[] {
            new KeyBinding(InputSource.MOUSE, 2)
        });
    }

    @Override
    public String getName() {
        return "Chat Room";
    }

    public InputBinding getVoiceKey() {
        return voiceKey;
    }

    public void setVoiceKey(InputBinding key) {
        voiceKey.set(key);
    }

    /**
     * Copies only from another ChatRoomControls. Any other KeyBindings, or null (for which
     * instanceof is false), leaves this binding unchanged.
     */
    public void copyFrom(KeyBindings bindings) {
        if (!(bindings instanceof ChatRoomControls)) {
            return;
        } else {
            setVoiceKey(((ChatRoomControls)bindings).voiceKey);
            return;
        }
    }
}
