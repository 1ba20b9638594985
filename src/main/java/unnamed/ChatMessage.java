package unnamed;

public class ChatMessage extends TextBuffer
{
	/**
	 * Builds three lines: nickname, kind and message. Only the message's flag comes from
	 * truncateMsg; the other two always pass true.
	 */
	public ChatMessage(VaporProfile player, ColorRgba color, MessageKind kind, String message, boolean truncateMsg,
			ResultListener2 menu)
	{
		appendText(MarkupParser.colorCode(color), false);
		appendText(player.getNickName(), true);
		appendText("\n", false);
		appendText(MarkupParser.colorCode(ColorRgba.DARK_GRAY), false);
		appendText(kind.toString(), true);
		appendText("\n", false);
		appendText(MarkupParser.colorCode(ColorRgba.WHITE), false);
		appendText(message, truncateMsg);
		setStyle(menu);
	}
}
