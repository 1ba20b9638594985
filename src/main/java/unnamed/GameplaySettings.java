package unnamed;

/**
 * The control options: the in-game key bindings and the chat room bindings. Setters copy into the
 * held binding sets, so references handed out earlier stay current.
 */
public class GameplaySettings
{
   public static final ConfigSerializer2 SERIALIZER = new ControlOptionsSettings();

   private final ControlSettings altitudeControls = new ControlSettings();
   private final ChatRoomControls chatRoomControls = new ChatRoomControls();

   public ControlSettings getAltitudeControls()
   {
      return altitudeControls;
   }

   public ControlSettings getKeyBindings()
   {
      return getAltitudeControls();
   }

   public void setAltitudeControls(ControlSettings controls)
   {
      altitudeControls.copyFrom(controls);
   }

   public ChatRoomControls getChatRoomControls()
   {
      return chatRoomControls;
   }

   public void setChatRoomControls(ChatRoomControls controls)
   {
      chatRoomControls.copyFrom(controls);
   }

   public void copyFrom(GameplaySettings other)
   {
      setAltitudeControls(other.altitudeControls);
      setChatRoomControls(other.chatRoomControls);
   }
}
