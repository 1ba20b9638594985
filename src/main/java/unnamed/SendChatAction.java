package unnamed;

public class SendChatAction extends AbstractScreen2 {
   private String message = "";

   public SendChatAction(AltitudeGame game) {
      super(game);
   }

   public SendChatAction(AltitudeGame game, String message) {
      this(game);
      this.message = message;
   }

   @Override
   public void execute() {
      // Only the local instance touches the chat UI.
      if(this.getGame2().isLocalInstance()) {
         // It carries the vote's result: the vote is over, so its window closes.
         this.getGame2().getGameState().closeVoteDialog();
         ChatPanel chatPanel = this.getGame2().getGameState().getWorld().chatView;
         if (chatPanel == null) {
            // No level in play, so no chat to show it in.
            return;
         }
         Formatter formatter = Layout.getFormatter();
         // The formatted message is followed by a colour code built from the chat panel
         // background.
         String text = ChatPanel.PREFIX + formatter.format(this.message) + MarkupParser.colorCode(chatPanel.getBackground());
         this.getGame2().getGameState().getWorld().postMessage(text);
      }

   }

   /**
    * Must stay symmetric with handleRawPacket: the packet carries one string.
    */
   public void handleMessage(BitInputStream in) {
      this.message = in.readLatin1String();
   }

   public void handleRawPacket(BitOutputStream out) {
      out.writeString(this.message);
   }
}
