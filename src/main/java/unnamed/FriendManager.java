package unnamed;

import duath.speex.Speex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Manages the friends list, invite, chat and voice chat windows.
 */
public class FriendManager implements EventListener, Labels, InputHandler
{

    /**
     * Shared logger for this class; send and registration failures are written here and not
     * retried.
     */
    static final Logger LOG = Logger.getLogger(FriendManager.class);

    private FriendsPanel friendsPanel;
    private AddFriendDialog inviteWindow;
    private FocusableWindow screen;
    private VaporClient client;

    private boolean active = false;

    /**
     * Dialogs opened from this manager. setActive shows or hides them, and onResize centres them
     * again.
     */
    List dialogs = new ArrayList();

    /**
     * Pending invite dialogs keyed by the sender's vapor id. There is at most one per sender; see
     * onInviteRequest.
     */
    private Map inviteDialogs = new HashMap();
    /**
     * Last stored state of each friend, keyed by vapor id. onFriendUpdated compares against it to decide
     * which status line, if any, to announce.
     */
    private Map friendsById = new HashMap();
    /**
     * Open text chats keyed by the other participant's vapor id. openChat, onFriendMessage and
     * closeChat all use that key.
     */
    private Map chats = new HashMap();
    private MessageDialog2 messageBox = new MessageDialog2();

    ServerConnection3 app;

    protected boolean firewallChecked;

    /**
     * When set, the matching voice warning dialog is skipped and voice setup carries on instead of
     * stopping.
     */
    boolean voiceWarned;
    boolean voiceErrorWarned;

    private List voiceChats = new ArrayList();
    /**
     * Sender of the most recent incoming chat message; null until the first message arrives.
     */
    private RelayMessage lastSpeaker;

    /**
     * Builds the panels, then feeds the current friend list through onFriendUpdated so friendsById is
     * filled, and only then subscribes to friend events. The layout assumes 1024x768 until the
     * first real resize.
     */
    public FriendManager(ServerConnection3 app, FocusableWindow screen)
    {
        this.screen = screen;
        this.app = app;
        client = app.getContext().getSession();
        friendsPanel = new FriendsPanel(this, screen);
        inviteWindow = new AddFriendDialog(this, screen);

        // Runs before addListener, so these initial entries are compared against an empty map and
        // each online friend is announced once.
        for (RelayMessage friend : (Collection<RelayMessage>) getFriends())
        {
            onFriendUpdated(friend);
        }

        client.getFriendService().addListener(this);
        onResize(1024, 768);
    }

    /**
     * The title reads "Invite sent. " or "Invite NOT sent. ". The server message is both queued on
     * the sound manager and shown in the box with an information or error level. While inactive,
     * the box is filled but hidden; setActive brings it back only if it still reports itself as
     * shown.
     */
    public void onFriendResponse(InviteMessage cm)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Invite");
        if (!cm.isInviteSent())
            sb.append(" NOT");
        sb.append(" sent. ");
        app.getSoundManager().enqueue(new TextBuffer(cm.getMessage(), true));
        if (cm.isInviteSent())
        {
            messageBox.show(screen, cm.getMessage(), sb.toString(),
                            MessageLevel.INFORMATION);
        }
        else
        {
            messageBox.show(screen, cm.getMessage(), sb.toString(),
                            MessageLevel.ERROR);

        }
        if (!active)
        {
            messageBox.setWindowVisible(false);
        }
    }

    /**
     * Stores a new snapshot of the friend, then announces at most one change against the previous
     * snapshot. A playing status is announced when status is nonzero, the friend is online, and it
     * is new or renamed. A login is announced when it went from absent or offline to online. A
     * logout is announced when it went from online to offline. Any open chat then follows the
     * online flag.
     */
    public void onFriendUpdated(RelayMessage friend)
    {
        // Removing first makes oldFriend the previous snapshot, or null the first time this vapor
        // id is seen.
        RelayMessage oldFriend = (RelayMessage) friendsById.remove(friend
            .getVaporId());
        friendsById.put(friend.getVaporId(), new RelayMessage(friend));
        friendsPanel.refreshFriends();
        ChatRoom chat = (ChatRoom) chats.get(friend.getVaporId());
        // This branch wins over the login branch. An online friend with nonzero status who is new
        // or on another game server gets the playing line and addParticipant, not memberJoined.
        if (friend.getStatus() != 0 && friend.isOnline()
            && (oldFriend == null || !ObjectUtils.equal(friend.getServer(),
                                                        oldFriend
                                                            .getServer())))
        {
            StatusChatLine statusChatLine = new StatusChatLine(friend,
                                                               getDefaultBounds(friend),
                                                               ChatEventType.PLAYING_GAME,
                                                               getLocalized(friend.getStatus()),
                                                               true,
                                                               new OnceCallback(this,
                                                                                friend));
            app.getSoundManager().enqueue(statusChatLine);
            if (chat != null)
            {
                chat.addParticipant(friend);
            }
        }
        else if ((oldFriend == null || !oldFriend.isOnline())
            && friend.isOnline())
        {
            app.getSoundManager()
                .enqueue(new StatusChatLine(friend,
                                            getDefaultBounds(friend),
                                            ChatEventType.LOGGED_IN,
                                            "",
                                            true,
                                            new SelectListener(this, friend)));
            if (chat != null)
            {
                chat.memberJoined(friend);
            }
        }
        else if (!friend.isOnline() && oldFriend != null && oldFriend.isOnline())
        {
            app.getSoundManager().enqueue(new StatusChatLine(friend,
                                                             getDefaultBounds(friend),
                                                             ChatEventType.LOGGED_OUT,
                                                             "",
                                                             true,
                                                             null));
        }
        // Runs whichever announcement was made. An offline friend always calls memberLeft on an
        // open chat, even without a logout announcement.
        if (friend.isOnline())
        {
            if (chat != null)
            {
                chat.setOnline(true);
            }
        }
        else
        {
            if (chat != null)
            {
                chat.setOnline(false);
                chat.memberLeft(friend);
            }
        }
    }

    public Collection getFriends()
    {
        return client.getFriendService().getFriends();
    }

    public Map getFriendsMap()
    {
        return client.getFriendService().getFriendsById();
    }

    public void showWindow()
    {
        inviteWindow.setShown(true);
    }

    /**
     * On a send failure, only an error dialog appears; the request is not retried.
     */
    public void sendFriendRequest(Profile cm)
    {
        try
        {
            client.getFriendService().sendToFriendServers(cm);
        }
        catch (Exception e1)
        {
            new MessageDialog2(screen,
                               "Error sending friends request to server. Try again later.",
                               "Error adding friend", MessageLevel.ERROR);
        }
    }

    public void resetVoiceLevels()
    {
        for (ChatRoomPanel voice : (List<ChatRoomPanel>) voiceChats)
        {
            // Every open voice chat gets 100f / 3f, about 33.33.
            voice.setVoiceLevel(100f / 3f);
        }
    }

    public boolean isActive()
    {
        return active;
    }

    /**
     * Shows or hides every window this manager owns. Activation also re-shows dialogs, pending
     * invites, chats and voice chats. The message box returns only if it was showing before.
     */
    public void setActive(boolean active)
    {
        this.active = active;
        friendsPanel.setVisible(active);
        if (active)
        {
            friendsPanel.updateLayout();
        }
        if (active && messageBox.isShown())
        {
            messageBox.setWindowVisible(active);
        }
        else
        {
            messageBox.setWindowVisible(false);
        }
        for (MessageDialog dialog : (List<MessageDialog>) dialogs)
        {
            dialog.setResizable(active);
            if (active)
            {
                dialog.wasConfirmed();
            }
        }
        for (MessageDialog dialog : (Collection<MessageDialog>) inviteDialogs
            .values())
        {
            dialog.setResizable(active);
            if (active)
            {
                dialog.wasConfirmed();
            }
        }
        for (ChatRoom chat : (Collection<ChatRoom>) chats.values())
        {
            chat.setVisible(active);
            if (active)
            {
                chat.show();
            }
        }
        for (ChatRoomPanel voice : (List<ChatRoomPanel>) voiceChats)
        {
            voice.setVisible(active);
            if (active)
            {
                voice.isVoiceActive();
            }
        }
    }

    /**
     * Handles the buttons of an invite dialog. The dialog leaves inviteDialogs whatever was
     * pressed, so a later invite from the same sender opens a new one. Any button other than
     * "Allow" removes the friend. Send failures are only logged.
     */
    public void onEvent(MessageDialog dialog, Object context, String id, int arg)
    {
        dialog.setResizable(false);
        if (context instanceof VaporProfile)
        {
            VaporProfile removeUserData = (VaporProfile) context;
            inviteDialogs.remove(removeUserData.getVaporId());
            if (id.equals("Allow"))
            {
                Profile addFriend = new Profile();
                addFriend.setVaporId(removeUserData.getVaporId());
                try
                {
                    client.getFriendService().sendToFriendServers(addFriend);
                }
                catch (Exception e1)
                {
                    LOG.error(e1, e1);
                }
            }
            else
            {
                try
                {
                    client.getFriendService().addFriend(new RemovalNotice(removeUserData.getVaporId(), removeUserData.getNickName()));
                }
                catch (Exception e1)
                {
                    LOG.error(e1, e1);
                }
            }
        }
    }

    public void onInviteDeclined(VaporUserInfo inviteRefused)
    {
        app.getSoundManager()
            .enqueue(new TextBuffer(inviteRefused.getVaporUserInfo()
                .getNickName()
                + " has declined your friend invite request.", true));
    }

    /**
     * Allows one dialog per sender. A repeat invite while one is pending is logged and ignored.
     */
    public void onInviteRequest(VaporProfile info)
    {
        MessageDialog dialog = (MessageDialog) inviteDialogs.get(info
            .getVaporId());
        if (dialog != null)
        {
            LOG.error("Got another friend invite request from " + info);
            return;
        }
        TextBuffer cs = new TextBuffer(info.getNickName()
            + " would like to add you as their friend.", true);
        cs.setSecondaryText(MarkupParser.anchor("Click to add/deny", null),
                            false);
        app.getSoundManager().enqueue(cs);
        cs.setStyle(new ResetListener(this));
        dialog = new MessageDialog(screen, info.getNickName()
            + " would like to add you as their friend. Press "
            + "Allow to add them as your friend or Deny to block them from "
            + "being your friend." + "", "Invite" + " request from "
            + info.getNickName(), DialogType.YES_NO_CANCEL, this, new String[] {
            "Allow", "Deny" }, new int[] { 30, 32 }, info);
        inviteDialogs.put(info.getVaporId(), dialog);
        // While inactive, the dialog stays hidden. setActive shows it later through inviteDialogs.
        if (active)
        {
            dialog.setResizable(true);
        }
    }

    public void onInviteError(VaporUserInfo inviteRemoved)
    {
        app.getSoundManager()
            .enqueue(new TextBuffer(inviteRemoved.getVaporUserInfo()
                .getNickName()
                + " has removed you from their friends list.", true));
    }

    /**
     * Notification goes to the sound manager only when notifications are enabled and no visible
     * chat would show the text, meaning the manager is inactive or there is no chat yet. The chat
     * is created on the first message and keeps collecting messages while hidden.
     */
    public void onFriendMessage(RelayMessage from, String message)
    {
        lastSpeaker = from;
        StringBuilder soundMessage = new StringBuilder();
        soundMessage.append(from.getUsername()).append(" says ");
        if (message.length() > 30)
        {
            soundMessage.append(message.subSequence(0, 30));
        }
        else
        {
            soundMessage.append(message);
        }
        ChatRoom chatRoom = (ChatRoom) chats.get(from.getVaporId());
        if (app.getSession().isNotificationsEnabled()
            && (!isActive() || chatRoom == null))
        {
            app.getSoundManager()
                .enqueue(new StatusChatLine(from,
                                            getDefaultBounds(from),
                                            ChatEventType.SAYS,
                                            message,
                                            true,
                                            new SayListener(this)));
        }
        if (chatRoom == null)
        {
            chatRoom = new ChatRoom(this, screen, Arrays.asList(from));
            chats.put(from.getVaporId(), chatRoom);
        }
        chatRoom.addMessage(from, message);
        if (active)
        {
            chatRoom.setVisible(true);
            chatRoom.show();
        }
        else
        {
            chatRoom.setVisible(false);
        }
    }

    /**
     * Chats are one-to-one: only the first participant receives the text. An empty participant
     * list throws IndexOutOfBoundsException.
     */
    public void sendChatMessage(ChatRoom room, String chat)
    {
        List<RelayMessage> members = room.getParticipants();
        sendPrivateMessage(members.get(0), chat);
    }

    public void sendPrivateMessage(RelayMessage user, String text)
    {
        try
        {
            client.getFriendService().sendMessageToFriend(user, text);
        }
        catch (Exception e1)
        {
            LOG.error(e1, e1);
            app.getSoundManager()
                .enqueue(new TextBuffer("Error sending message to "
                    + user.getNickName() + ". " + e1.getMessage(), true));
        }
    }

    /**
     * Removes by the first participant's vapor id, the same key used when the room was stored.
     */
    public void closeChat(ChatRoom chatRoom)
    {
        chats.remove(((RelayMessage) chatRoom.getParticipants().get(0)).getVaporId());
    }

    /**
     * Creates the chat on first use. The chat is shown only while active, otherwise it is kept
     * hidden.
     */
    public void openChat(RelayMessage from)
    {
        ChatRoom chatRoom = (ChatRoom) chats.get(from.getVaporId());
        if (chatRoom == null)
        {
            chatRoom = new ChatRoom(this, screen, Arrays.asList(from));
            chats.put(from.getVaporId(), chatRoom);
        }
        if (active)
        {
            chatRoom.setVisible(true);
            chatRoom.show();
        }
        else
        {
            chatRoom.setVisible(false);
        }
    }

    public void sendFriendInfo(RelayMessage user)
    {
        LoadRequest server = new LoadRequest();
        server.setName(user.getNickName().toString());
        server.setAddress(user.getServer());
        server.setGameId(user.getStatus());
        app.joinServerIfNeeded(server);
    }

    public SessionClient getLocalProfile()
    {
        return client.getSession().wrapUserInfo();
    }

    /**
     * Closes voice chats and empties the collections. dialogs, friendsById and inviteDialogs are
     * set to null, so this manager must not be used afterwards.
     */
    public void dispose()
    {
        for (ChatRoomPanel voice : (List<ChatRoomPanel>) voiceChats)
        {
            voice.close();
        }
        if (dialogs != null)
        {
            dialogs.clear();
        }
        dialogs = null;
        if (friendsById != null)
            friendsById.clear();
        friendsById = null;
        if (inviteDialogs != null)
        {
            inviteDialogs.clear();
        }
        inviteDialogs = null;
        if (chats != null)
        {
            chats.clear();
        }
    }

    public String getLocalized(int key)
    {
        return client.getServerNameByGameId(key);
    }

    /**
     * Hosts a voice chat. Each of these steps can stop setup with a dialog: a firewall warning
     * until checked, the Speex check, and the default capture device. On success, the room is
     * shown, tracked and its id registered with the friend service.
     */
    public void startVoiceChat()
    {
        ChatRoomPanel chatRoom;
        // reuse an already hosted voice chat if there is one
        for (Iterator it = voiceChats.iterator(); it.hasNext();)
        {
            chatRoom = ((ChatRoomPanel) it.next());
            if (chatRoom.getKeyHandler() != null)
            {
                chatRoom.setVisible(true);
                chatRoom.isVoiceActive();
                return;
            }
        }
        // The firewall dialog replaces setup for this call. Setup proceeds on a later call once
        // firewallChecked is set or no firewall is detected.
        if (!firewallChecked && client.getFirewallChecker().isBehindFirewall())
        {
            MessageDialog dialog = new MessageDialog(screen, "It appears as "
                + "though you are behind a firewall. Your friends will not "
                + "be able to join your chat room if you are behind a firewall."
                + " Press Ok to continue.", "Possible problem",
                DialogType.INFORMATION, new DialogCloseHandler(this),
                new String[] { "Ok", "Cancel" },
                new int[] { 24, 30 }, "HostChat");
            dialog.setResizable(true);
            dialogs.add(dialog);
        }
        else
        {
            boolean speexCapable;
            try
            {
                // Catching Throwable also covers Errors, such as a class that fails to load. Any
                // of them marks Speex as unavailable.
                Speex.a();
                speexCapable = true;
            }
            catch (Throwable e1)
            {
                speexCapable = false;
                if (!voiceWarned)
                {
                    LOG.warn(e1, e1);
                    MessageDialog dialog = new MessageDialog(screen, "Voice "
                        + "chat support is not available for your Operating "
                        + "System. You will not be able to communicate using "
                        + "voice chat. However, you will be able send and "
                        + "receive text messages. Press Ok to continue.",
                        "Possible problem", DialogType.INFORMATION, new DialogResultHandler(this),
                        new String[] { "Ok", "Cancel" },
                        new int[] { 24, 30 }, "HostChat");
                    dialog.setResizable(true);
                    dialogs.add(dialog);
                    return;
                }
            }
            CaptureDevice device = null;
            try
            {
                // If lookup fails and voiceErrorWarned is already set, setup continues with a null
                // device.
                device = CaptureDevice.getDefault();
            }
            catch (NetworkException e1)
            {
                if (!voiceErrorWarned)
                {
                    LOG.warn(e1, e1);
                    MessageDialog dialog = new MessageDialog(screen, e1.getMessage(),
                        "Possible problem", DialogType.INFORMATION, new ConfirmDialogHandler(this),
                        new String[] { "Ok", "Cancel" },
                        new int[] { 24, 30 }, "HostChat");
                    dialog.setResizable(true);
                    dialogs.add(dialog);
                    return;
                }
            }
            chatRoom = new ChatRoomPanel(this, app.getSoundManager(),
                                         screen,
                                         app.getContext()
                                             .getOptions()
                                             .getGameplay()
                                             .getChatRoomControls(), device);
            try
            {
                chatRoom.openOwnChatRoom(client.getServerRegistry(),
                                         client,
                                         getLocalProfile(),
                                         client.getServerRegistry().getFree(),
                                         speexCapable);
            }
            catch (Exception e1)
            {
                // Closes the partly opened panel. It has not been added to voiceChats yet.
                chatRoom.close();
                LOG.error(e1, e1);
                messageBox.show(screen, "Error trying to create voice chat.",
                                "Error", MessageLevel.ERROR);
                return;
            }
            chatRoom.setVisible(true);
            chatRoom.isVoiceActive();
            // The room is added only after a successful open, so input and resize events reach
            // only opened chats.
            voiceChats.add(chatRoom);
            try
            {
                // A registration failure is only logged; the room stays open and tracked.
                client.getFriendService().sendCommand(chatRoom.getKeyHandler().getRoomId());
            }
            catch (Exception e)
            {
                LOG.error(e, e);
            }
        }
    }

    /**
     * Joins a voice chat at server. It runs the same Speex and capture-device checks as
     * startVoiceChat, but has no firewall check and does not register the room with the friend
     * service.
     */
    public void startVoiceChatWith(HostAddress server, byte channelName,
                                   String speaker)
    {
        ChatRoomPanel chatRoom;
        // reuse an open voice chat with the same server
        for (Iterator it = voiceChats.iterator(); it.hasNext();)
        {
            chatRoom = ((ChatRoomPanel) it.next());
            // Reuse matches by address only; channelName and speaker are not compared. A room
            // whose host left has no address and is not reused.
            if (server.equals(chatRoom.getVoiceChat().getAddress()))
            {
                chatRoom.setVisible(true);
                chatRoom.isVoiceActive();
                return;
            }
        }
        boolean speexCapable;
        try
        {
            Speex.a();
            speexCapable = true;
        }
        catch (Throwable e1)
        {
            speexCapable = false;
            if (!voiceWarned)
            {
                LOG.warn(e1, e1);
                MessageDialog dialog = new MessageDialog(screen, "Voice "
                    + "chat support is not available for your Operating "
                    + "System. You will not be able to communicate using "
                    + "voice chat. However, you will be able send and "
                    + "receive text messages. Press Ok to continue.",
                    "Possible problem", DialogType.INFORMATION, new ConfirmListener(this,
                                                                                     server,
                                                                                     channelName,
                                                                                     speaker),
                    new String[] { "Ok", "Cancel" },
                    new int[] { 24, 30 }, "HostChat");
                dialog.setResizable(true);
                dialogs.add(dialog);
                return;
            }
        }
        CaptureDevice device = null;
        try
        {
            device = CaptureDevice.getDefault();
        }
        catch (NetworkException e1)
        {
            if (!voiceErrorWarned)
            {
                LOG.warn(e1, e1);
                MessageDialog dialog = new MessageDialog(screen, e1.getMessage(),
                    "Possible problem", DialogType.INFORMATION, new VoiceRetryListener(this,
                                                                                   server,
                                                                                   channelName,
                                                                                   speaker),
                    new String[] { "Ok", "Cancel" },
                    new int[] { 24, 30 }, "HostChat");
                dialog.setResizable(true);
                dialogs.add(dialog);
                return;
            }
        }
        chatRoom = new ChatRoomPanel(this, app.getSoundManager(),
                                     screen,
                                     app.getContext()
                                         .getOptions()
                                         .getGameplay()
                                         .getChatRoomControls(), device);
        try
        {
            chatRoom.openChatRoom(client.getServerRegistry(),
                                  getLocalProfile(),
                                  server,
                                  speaker,
                                  channelName,
                                  speexCapable);
        }
        catch (Exception e1)
        {
            chatRoom.close();
            LOG.error(e1, e1);
            messageBox.show(screen, "Error trying to create voice chat.", "Error", MessageLevel.ERROR);
            return;
        }
        chatRoom.setVisible(true);
        chatRoom.isVoiceActive();
        voiceChats.add(chatRoom);
    }

    public void disconnect()
    {
        try
        {
            client.getFriendService().sendRefresh();
        }
        catch (Exception e)
        {
            LOG.error(e, e);
        }
    }

    public void onEvent(KeyEventInfo event)
    {
        for (ChatRoomPanel voice : (List<ChatRoomPanel>) voiceChats)
        {
            voice.onEvent(event);
        }
    }

    public void onStateChange(MouseInputEvent button)
    {
        for (ChatRoomPanel voice : (List<ChatRoomPanel>) voiceChats)
        {
            voice.onVoiceKeyUp(button);
        }
    }

    /**
     * The friends panel is fixed at 320 wide and full height. The invite window is centred with
     * integer division: for 1024x768 with a 400x300 window, it lands at (312, 234).
     */
    public void onResize(int width, int height)
    {
        friendsPanel.onResize(320, height);
        inviteWindow.setPosition((width - inviteWindow.getWidth()) / 2,
                                 (height - inviteWindow.getHeight()) / 2);
        for (MessageDialog dialog : (List<MessageDialog>) dialogs)
        {
            dialog.centerAt(width, height);
        }
        messageBox.layout(width, height);
        for (ChatRoomPanel voice : (List<ChatRoomPanel>) voiceChats)
        {
            voice.centerAt(width, height);
        }
    }

    public void removeVoiceChat(ChatRoomPanel chatRoomPanel)
    {
        voiceChats.remove(chatRoomPanel);
    }

    public void removeFriend(RemovalNotice message)
    {
        try
        {
            client.getFriendService().addFriend(message);
        }
        catch (Exception e1)
        {
            LOG.error(e1, e1);
            app.getSoundManager()
                .enqueue(new TextBuffer("Error removing friend "
                    + message.getNickName() + ". " + e1.getMessage(), true));
        }
        friendsPanel.refreshFriends();
    }

    /**
     * Drops everything held for the removed friend: the pending invite dialog, the stored snapshot
     * and the open chat.
     */
    public void onFriendRemoved(RemovalNotice removeUserData)
    {
        friendsPanel.refreshFriends();
        MessageDialog dialog = (MessageDialog) inviteDialogs.remove(removeUserData
            .getVaporId());
        if (dialog != null)
        {
            dialog.setResizable(false);
            dialogs.remove(dialog);
        }
        friendsById.remove(removeUserData.getVaporId());
        ChatRoom chat = (ChatRoom) chats.remove(removeUserData.getVaporId());
        if (chat != null)
        {
            chat.setVisible(false);
        }
        app.getSoundManager().enqueue(new TextBuffer(removeUserData.getNickName()
            + " has removed your from their friends list.", true));
    }

    public ServerConnection3 getApp()
    {
        return app;
    }

    /**
     * Ignores from and always returns a new colour at half of each BLUE component.
     */
    public Color2 getDefaultBounds(RelayMessage from)
    {
        return new Color2(Color2.BLUE.red / 2.0F, Color2.BLUE.green / 2.0F, Color2.BLUE.blue / 2.0F);
    }

    public RelayMessage getLastSpeaker()
    {
        return lastSpeaker;
    }

    public void setBlocked(UUID uuid, boolean blocked)
    {
        client.getFriendService().setFriendHidden(uuid, blocked);
        friendsPanel.refreshFriends();
        // A muted player's voice is dropped in the open voice chats too.
        for (ChatRoomPanel voice : (List<ChatRoomPanel>) voiceChats)
        {
            if (voice.getVoiceChat() != null)
                voice.getVoiceChat().setBlocked(uuid, blocked);
        }
    }
}
