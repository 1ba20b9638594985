/*
 * Builds a chat entry of three lines: the nickname in the given color, the event type in dark
 * gray, and then the command pattern in white. Some event types also get a clickable secondary
 * link.
 */
package unnamed;

public class StatusChatLine extends TextBuffer {
    public StatusChatLine(RelayMessage relay, Color2 color, ChatEventType type, String commandPattern,
                          boolean additionalData, ResultListener2 hook) {
        appendText(MarkupParser.colorCode(color), false);
        appendText(relay.getNickname(), true);
        appendText("\n", false);
        appendText(MarkupParser.colorCode(Color2.DARK_GRAY), false);
        appendText(type.toString(), true);
        appendText("\n", false);
        appendText(MarkupParser.colorCode(Color2.WHITE), false);
        appendText(commandPattern, additionalData);

        // LOGGED_IN and SAYS get a "Click to chat" link and PLAYING_GAME gets "Click to play".
        // Every other type gets no secondary text.
        switch (type) {
            case LOGGED_IN:
            case SAYS:
                setSecondaryText(MarkupParser.anchor("Click to chat", null), false);
                break;

            case PLAYING_GAME:
                setSecondaryText(MarkupParser.anchor("Click to play", null), false);
                break;
        }

        // The hook is applied only after all the text and any link have been added.
        setStyle(hook);
    }
}
