package unnamed;

public class MessageAction extends AbstractScreen2 {
  private String message = "";
  private int count;

  public MessageAction(AltitudeGame game) {
    super(game);
  }

  public MessageAction(AltitudeGame game, String message, int count) {
    this(game);
    this.message = message;
    this.count = count;
  }

  @Override
  public void execute() {
    // Only the local instance updates the chat label and the vote window.
    if (!getGame2().isLocalInstance()) {
      return;
    }

    Formatter formatter = Layout.getFormatter();
    getGame2().getGameState().getWorld().postMessage(
        new StringBuilder().append(ChatPanel.PREFIX).append(formatter.format(this.message))
            .toString());
    // The ballot's option (count, 1-based) counts up in the vote window, if it shows a vote.
    VoteDialog dialog = getGame2().getGameState().getVoteDialog();
    if (dialog.isVisible()) {
      dialog.vote(this.count - 1);
    }
  }

  public void handleMessage(BitInputStream in) {
    this.message = in.readLatin1String();
    // Count is 8 bits (0..255). Read order must match handleRawPacket's write order.
    this.count = in.readBits(8);
  }

  public void handleRawPacket(BitOutputStream out) {
    out.writeString(this.message);
    out.writeUnsignedBits(8, this.count);
  }
}
