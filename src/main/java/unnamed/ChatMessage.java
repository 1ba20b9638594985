/*
 * Formats a chat entry as three colored lines: the sender's nickname, the event kind in dark gray,
 * and the message in white. It then applies the given listener as the style.
 */
package unnamed;

public class ChatMessage extends TextBuffer
{
	public ChatMessage(VaporProfile player, Color2 color, ChatEvent kind, String message, boolean truncateMsg,
			ResultListener2 menu)
	{
		appendText(MarkupParser.colorCode(color), false);
		appendText(player.getNickName(), true);
		appendText("\n", false);
		appendText(MarkupParser.colorCode(Color2.DARK_GRAY), false);
		appendText(kind.toString(), true);
		appendText("\n", false);
		appendText(MarkupParser.colorCode(Color2.WHITE), false);
		appendText(message, truncateMsg);
		setStyle(menu);
	}
}
