/*
 * Runs a chat room window with text and voice. The constructor builds and lays out the widgets
 * once, and openChatRoom or openOwnChatRoom connects a ServerConnection2 registered on a message
 * dispatcher. Callbacks such as handleHit, handleDeath and handleRespawn print system lines into
 * chatLog, rebuild the user list from voiceChat's players and queue notifications. voiceChat and
 * keyHandler are set when a room opens and cleared by close, and most methods treat a null
 * voiceChat as not connected. A ColorAssigner keyed by vapor id keeps each user's colour the same
 * in the log, the list and notifications.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ChatRoomPanel implements PlaneEventListener, ChangeListener2 {
    private ColorAssigner userColors;
    private ChatRoomControls controls;
    static final Logger log = Logger.getLogger(ChatRoomPanel.class);
    private static final Color2 textColor = Color2.LIGHT_GRAY;
    FocusableWindow window;
    private WidgetContainer mainPanel;
    private ScrollPanel chatScroll;
    TextLabel chatLog;
    private WidgetContainer messageFieldPane;
    EditableTextField messageField;
    private ScrollPanel userListScroll;
    private WidgetContainer userList;
    private Map userEntries;
    private TextField sendButton;
    FriendManager session;
    private NotificationManager messageBus;
    ServerConnection2 voiceChat;
    KeyHandler keyHandler;
    private CaptureDevice captureDevice;

    /**
     * Fields are stored before buildLayout because it reads controls for the voice-key hint.
     * layoutComponents needs the widgets buildLayout creates and leaves the window hidden, and
     * bindListeners needs sendButton and window to exist.
     */
    public ChatRoomPanel(FriendManager friendManager, NotificationManager notificationManager, FocusableWindow window,
                         ChatRoomControls controls, CaptureDevice captureDevice) {
        this.userEntries = new HashMap();
        this.userColors = new ColorAssigner();
        session = friendManager;
        messageBus = notificationManager;
        this.captureDevice = captureDevice;
        this.controls = controls;
        buildLayout(window);
        layoutComponents();
        bindListeners();
    }

    /**
     * The title is ownerName plus "s' ", so an owner named Pilot gives the window title "Pilots'
     * Chat Room".
     */
    public void openChatRoom(MessageDispatcher3 dispatcher, SessionClient client, HostAddress address, String ownerName, byte accessLevel, boolean audioSettings) throws NetworkException {
        connectVoice(dispatcher, client, address, new StringBuilder().append(ownerName).append("s' ").toString(), accessLevel, audioSettings);
    }

    /**
     * Used when hosting. A KeyHandler built from the client's validator is registered under a
     * fresh header, and its access level is then used to join the room on localhost at the given
     * port.
     */
    public void openOwnChatRoom(MessageDispatcher3 dispatcher, VaporClient gameClient, SessionClient client, int port, boolean audioSettings) throws NetworkException {
        keyHandler = new KeyHandler(gameClient.getValidator());
        dispatcher.register(dispatcher.nextHeader(), keyHandler);
        connectVoice(dispatcher, client, new HostAddress(HostAddress.LOCALHOST, port), "Your ", keyHandler.getAccessLevel(), audioSettings);
    }

    private void connectVoice(MessageDispatcher3 dispatcher, SessionClient client, HostAddress address, String ownerLabel, byte accessLevel, boolean audioSettings) throws NetworkException {
        // ownerLabel is joined directly to "Chat Room", so it must end with its own space, as both
        // callers' labels do.
        window.setTitle(new StringBuilder().append(ownerLabel).append("Chat Room").toString());
        printSystemMessage(new StringBuilder().append("Connecting to chat room at ").append(address).toString());
        // The connection is registered with the dispatcher before connect() is called, so it is
        // routable from the start.
        // Voice needs the Speex coder and a capture device; without either the room is text only.
        voiceChat = new ServerConnection2(client, this, audioSettings && captureDevice != null);
        dispatcher.register(dispatcher.nextHeader(), voiceChat);
        voiceChat.connect(accessLevel, address, captureDevice);
    }

    private void printSystemMessage(String text) {
        chatLog.append(MarkupParser.colorCode(textColor), false);
        chatLog.append(text);
        chatLog.append("\n", false);
    }

    private void bindListeners() {
        sendButton.setListener(new ChatSendListener(this));
        window.setListener(new WindowClosedListener(this));
    }

    /**
     * Widgets are created at 0,0 and are sized and placed by layoutComponents. The new window is a
     * child of owner and is kept in the window field.
     */
    private void buildLayout(FocusableWindow owner) {
        window = new FocusableWindow(owner, "Chat room");
        window.setResizable(true);
        mainPanel = window.createRect(0, 0);
        mainPanel.setSize(Layout.getSettings(), Layout.getServer());
        chatLog = new TextLabel("", Layout.getRenderer(), Layout.getErrorColor());
        chatLog.setWordWrap(true);
        chatScroll = new ScrollPanel(chatLog, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS);
        mainPanel.addChild(chatScroll);
        messageField = new EditableTextField("", Layout.getRenderer());
        messageFieldPane = new GatedComponent(messageField);
        messageFieldPane.setSize(Layout.getGames(), Layout.getPlayers());
        mainPanel.addChild(messageFieldPane);
        userList = new WidgetContainer();
        userListScroll = new ScrollPanel(userList, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS);
        mainPanel.addChild(userListScroll);
        sendButton = mainPanel.addButton("Send", 0, 0);
        sendButton.setKeyHandling(true);
        chatScroll.getVerticalBar().setValue(0.0F);
        chatLog.append(new StringBuilder().append(MarkupParser.colorCode(Color2.GREEN)).append("Never tell your Password to anyone.\n").toString(), false);
        chatLog.append(MarkupParser.colorCode(textColor), false);
        chatLog.append("Press and hold ");
        chatLog.append(MarkupParser.colorCode(Color2.BLACK), false);
        // The hint names the key bound at build time and is written only once, so a later
        // rebinding does not change this line.
        chatLog.append(controls.getVoiceKey().getKeyName());
        chatLog.append(MarkupParser.colorCode(textColor), false);
        chatLog.append(" to send voice chat.");
        chatLog.append("\n", false);
    }

    /**
     * Sizes derive from the send button's width w: halfHeight is 1.5w, the log is 3 halfHeights
     * wide and 2 tall, and the user list is 1 wide and 2 tall. With w = 40, halfHeight is 60, so
     * the log is 180 by 120 and the list 60 by 120.
     */
    public void layoutComponents() {
        int halfHeight = (int)(sendButton.getWidth() * 1.5F);
        int totalHeight = 2 * halfHeight;
        chatScroll.setSize(halfHeight * 3, totalHeight);
        userListScroll.setSize(halfHeight, totalHeight);
        int inputHeight;
        // The input row height is the taller of the field's and button's preferred heights, and it
        // is given to the button.
        if (messageField.getPreferredSize().height > sendButton.getPreferredSize().height)
            inputHeight = messageField.getPreferredSize().height;
        else
            inputHeight = sendButton.getPreferredSize().height;
        messageField.setSize(chatScroll.getWidth(), messageField.getPreferredSize().height);
        messageFieldPane.setSize(chatScroll.getWidth(), messageFieldPane.getPreferredSize().height);
        sendButton.setSize(sendButton.getPreferredSize().width, inputHeight);
        // The field row sits one gap from the corner with the button one gap to its right. Both
        // scroll panels start at the button's y plus its height, and the list lines up with the
        // button's x.
        messageFieldPane.setLocation(Layout.getVersion(), Layout.getVersion());
        sendButton.setLocation(
                messageFieldPane.getLocation().x + messageFieldPane.getWidth() + Layout.getVersion(),
                messageFieldPane.getLocation().y);
        chatScroll.setLocation(messageFieldPane.getLocation().x, sendButton.getLocation().y + sendButton.getHeight());
        userListScroll.setLocation(sendButton.getLocation().x, sendButton.getLocation().y + sendButton.getHeight());
        // The client area is both panels' widths plus three gaps, by the log height plus the
        // button row plus one gap. The border size is added so that this area fits the window
        // exactly.
        int clientWidth = chatScroll.getWidth() + userListScroll.getWidth() + 3 * Layout.getVersion();
        int clientHeight = chatScroll.getHeight() + sendButton.getHeight() + Layout.getVersion();
        Dimension edges = window.getBorderSize();
        window.setSize(clientWidth + edges.width, clientHeight + edges.height);
        mainPanel.applySize(window.getClientSize());
        window.setLocation((1024 - window.getWidth()) / 2, (768 - window.getHeight()) / 2);
        window.setVisible(false);
    }

    /**
     * Entries are stacked by decreasing y. topY starts at the larger of the list's height and
     * preferred height, is raised at the first entry to players times entry height if that is
     * larger, and drops one entry height before each placement. With 3 entries 20 high and a list
     * 100 high, they land at y 80, 60 and 40.
     */
    public void updateUserEntries() {
        if (voiceChat == null)
            return;
        int topY;
        if (userList.getHeight() > userList.getPreferredSize().height)
            topY = userList.getHeight();
        else
            topY = userList.getPreferredSize().height;
        userList.removeAllChildren();
        for (int i = 0; i < voiceChat.getPlayers().size(); i++) {
            VaporProfile profile = (VaporProfile)voiceChat.getPlayers().get(i);
            PlayerEntry entry = new PlayerEntry(profile, colorFor(profile));
            if (i == 0) {
                if (voiceChat.getPlayers().size() * entry.getHeight() > topY)
                    topY = voiceChat.getPlayers().size() * entry.getHeight();
                topY -= entry.getHeight();
            }
            entry.setLocation(0, topY);
            topY -= entry.getHeight();
            userList.addChild(entry);
            userEntries.put(profile.getVaporId(), entry);
        }
        // The list takes the entries' size, so its scroll panel shows them.
        userList.applySize(userList.getPreferredSize());
    }

    /**
     * Does nothing without a connection. Otherwise every stored entry is marked speaking exactly
     * when its id is in voiceChat's active set.
     */
    public void updateSpeakingStates() {
        if (voiceChat == null)
            return;
        Set activeIds = voiceChat.getActiveIds();
        for (PlayerEntry entry : (Collection<PlayerEntry>) userEntries.values()) {
            if (activeIds.contains(entry.getProfile().getVaporId()))
                entry.setSpeaking(true);
            else
                entry.setSpeaking(false);
        }
    }

    Color2 colorFor(VaporProfile profile) {
        return userColors.getColorFor(profile.getVaporId());
    }

    /**
     * Hides the window first, then closes and clears the connection and key handler. A second call
     * finds both null and only hides the window.
     */
    public void close() {
        setVisible(false);
        if (voiceChat != null)
            voiceChat.close();
        voiceChat = null;
        if (keyHandler != null)
            keyHandler.close();
        keyHandler = null;
    }

    /**
     * Returns false while the window is hidden. Otherwise it returns whether the window took focus
     * and, only in that case, moves focus to the message field.
     */
    public boolean isVoiceActive() {
        if (!window.isVisible())
            return false;
        boolean focused = window.requestFocus();
        if (focused)
            messageField.requestFocus();
        return focused;
    }

    public void setVisible(boolean visible) {
        window.setVisible(visible);
    }

    /**
     * Runs after a disconnect. The list is rebuilt from what voiceChat still reports, or left as
     * it is when voiceChat is null, and a notification quoting the window title is queued.
     */
    public void reset() {
        printSystemMessage("You have been disconnected from the chat room.");
        updateUserEntries();
        messageBus.enqueue(new TextBuffer(new StringBuilder().append("You were disconnected from chat room \"").append(window.getTitle()).append("\"").toString(), true));
    }

    public void handleHit(LoginResponse response) {
        if (response.isSuccess()) {
            printSystemMessage("Connected to chat room.");
            updateUserEntries();
        } else {
            printSystemMessage(new StringBuilder().append("Unable to connect to chat room ").append(response.getReason()).toString());
        }
    }

    public void handleExplosion(LogoutResponse response) {
        printSystemMessage("Logged out of chat room.");
    }

    /**
     * Called when a user joins: logs the join, rebuilds the list and queues a CONNECTED
     * notification titled with the room, in that user's colour.
     */
    public void handleDeath(VaporProfile profile) {
        printSystemMessage(new StringBuilder().append(profile.getNickName()).append(" connected.").toString());
        updateUserEntries();
        Color2 color = colorFor(profile);
        messageBus.enqueue(new ChatMessage(profile, color, ChatEvent.CONNECTED, window.getTitle(), false, null));
    }

    public void handleRespawn(VaporProfile profile) {
        printSystemMessage(new StringBuilder().append(profile.getNickName()).append(" disconnected.").toString());
        updateUserEntries();
        Color2 color = colorFor(profile);
        messageBus.enqueue(new ChatMessage(profile, color, ChatEvent.DISCONNECTED, window.getTitle(), false, null));
    }

    public KeyHandler getKeyHandler() {
        return keyHandler;
    }

    public void setVoiceLevel(float level) {
        if (voiceChat != null)
            voiceChat.update(level);
        updateSpeakingStates();
    }

    /**
     * Requires an open connection, because voiceChat is used without a null check. The sender is
     * looked up by uuid in the player map; a message from a sender not in it is dropped.
     */
    public void handleMessage(Message message) {
        VaporProfile profile = (VaporProfile)voiceChat.getPlayerMap().get(message.getUuid());
        if (profile == null)
            return;
        Color2 color = colorFor(profile);
        Formatter fmt = Layout.getFormatter();
        // The nickname is escaped and coloured, then the log's own text colour is restored so " :
        // " and the escaped message follow in the normal colour. Escaping makes any markup in
        // names and messages show literally.
        chatLog.append(new StringBuilder().append(MarkupParser.colorCode(color)).append(MarkupParser.escape(profile.getNickName())).append(MarkupParser.colorCode(chatLog.getTextColor())).toString(), false);
        chatLog.append(new StringBuilder().append(MarkupParser.escape(new StringBuilder().append(" : ").append(message.getLabel()).toString())).append("\n").toString(), false);
        // A notification is queued only when the window lacks focus, with a ChatNotifierListener
        // bound to this panel.
        if (!window.hasFocus()) {
            String chatBody = MarkupParser.escape(message.getLabel());
            log.info("Creating chat notification window");
            messageBus.enqueue(new ChatMessage(profile, color, ChatEvent.CHATTED, chatBody, false, new ChatNotifierListener(this)));
        }
    }

    /**
     * Pressing the bound key pauses voiceChat only if it isn't buffering, and any other event for
     * the key resumes it only if it is buffering. Repeated press or release events therefore
     * change nothing.
     */
    public void onEvent(KeyEventInfo event) {
        if (event.isBoundTo(controls.getVoiceKey())) {
            if (event.isPressed() && voiceChat != null) {
                if (!voiceChat.isBuffering())
                    voiceChat.pause();
            } else if (voiceChat != null && voiceChat.isBuffering())
                voiceChat.resume();
        }
    }

    /**
     * Unlike onEvent there is no buffering check: when a connection exists, a matching press calls
     * pause and anything else for the key calls resume.
     */
    public void onVoiceKeyUp(MouseInputEvent event) {
        if (event.matches(controls.getVoiceKey())) {
            if (event.isPressed() && voiceChat != null)
                voiceChat.pause();
            else if (voiceChat != null)
                voiceChat.resume();
        }
    }

    /**
     * Each coordinate is (value minus window size) / 2, so passing an area's full width and height
     * centres the window. For example, 1024 with a 400-wide window gives x = 312.
     */
    public void centerAt(int centerX, int centerY) {
        window.setLocation((centerX - window.getWidth()) / 2, (centerY - window.getHeight()) / 2);
    }

    public ServerConnection2 getVoiceChat() {
        return voiceChat;
    }
}
