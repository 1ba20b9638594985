package unnamed;

import java.util.Arrays;
import java.util.List;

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

   /** The binding sets shown by the control options. */
   public List getBindingSets()
   {
      return Arrays.asList(new KeyBindings[] { altitudeControls, chatRoomControls });
   }

   public void copyFrom(GameplaySettings other)
   {
      setAltitudeControls(other.altitudeControls);
      setChatRoomControls(other.chatRoomControls);
   }
}
