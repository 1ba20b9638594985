package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import sun.misc.Unsafe;

/**
 * Voice chat rooms (C12) below the GL layer: a room hosted by one client (KeyHandler, checked by
 * the account service) that another joins with its voice connection (ServerConnection2), as
 * ChatRoomPanel opens them; and the Speex coding the voice travels in.
 */
public class ChatRoomTest extends AccountServiceCase {
	private VaporClient host;
	private VaporClient guest;

	@After
	public void closeClients() {
		AccountServiceFixture.close(host);
		AccountServiceFixture.close(guest);
	}

	/** What ChatRoomPanel is told, from the receive threads. */
	private static class Room implements PlaneEventListener {
		final List lines = new Vector();
		ServerConnection2 voice;

		public void handleHit(LoginResponse response) {
			lines.add(response.isSuccess() ? "connected " + response.getProfiles().size() : "refused");
		}

		public void handleExplosion(LogoutResponse response) {
		}

		public void handleDeath(VaporProfile profile) {
			lines.add(profile.getNickName() + " joined");
		}

		public void handleRespawn(VaporProfile profile) {
			lines.add(profile.getNickName() + " left");
		}

		public void reset() {
		}

		public void handleMessage(Message message) {
			// As ChatRoomPanel does: the sender is looked up among the room's members.
			VaporProfile sender = (VaporProfile) voice.getPlayerMap().get(message.getUuid());
			lines.add((sender == null ? "?" : sender.getNickName()) + ": " + message.getLabel());
		}
	}

	private static ServerConnection2 join(VaporClient client, Room room, byte roomId, HostAddress address) throws Exception {
		room.voice = new ServerConnection2(client.getSession().wrapUserInfo(), room, false);
		MessageDispatcher3 dispatcher = client.getServerRegistry();
		dispatcher.register(dispatcher.nextHeader(), room.voice);
		room.voice.connect(roomId, address, null);
		return room.voice;
	}

	/** The friends window as a friend row's room button reaches it: what it is asked to join. */
	static class JoinRecorder extends FriendManager {
		HostAddress server;
		byte roomId;

		JoinRecorder() {
			super(null, null);
		}

		public void startVoiceChatWith(HostAddress server, byte channelName, String speaker) {
			this.server = server;
			roomId = channelName;
		}
	}

	@Test
	public void aRoomRelaysTextAndTellsWhoComesAndGoes() throws Exception {
		final Room annSees = new Room();
		final Room bobSees = new Room();
		KeyHandler chatRoom = openRoom(annSees);
		ServerConnection2 annVoice = annSees.voice;
		ServerConnection2 bobVoice = join(guest, bobSees, chatRoom.getRoomId(), annVoice.getAddress());
		AccountServiceFixture.await(() -> bobSees.lines.contains("connected 2") && annSees.lines.contains("Bob joined"));
		assertEquals("[connected 2]", bobSees.lines.toString());
		assertEquals(2, annVoice.getPlayers().size());

		bobVoice.sendChat("hello room");
		AccountServiceFixture.await(() -> annSees.lines.contains("Bob: hello room") && bobSees.lines.size() > 1);
		annVoice.sendChat("hi Bob");
		AccountServiceFixture.await(() -> bobSees.lines.contains("Ann: hi Bob"));
		assertEquals("[connected 2, Bob: hello room, Ann: hi Bob]", bobSees.lines.toString());

		bobVoice.close();
		AccountServiceFixture.await(() -> annSees.lines.contains("Bob left"));
		assertEquals(1, annVoice.getPlayers().size());
		chatRoom.close();
	}

	@Test
	public void aReJoinedMembersFirstMessageIsAccepted() throws Exception {
		final Room annSees = new Room();
		KeyHandler chatRoom = openRoom(annSees);
		Field f = ServerConnection2.class.getDeclaredField("lastSeq");
		f.setAccessible(true);
		final java.util.Map accepted = (java.util.Map) f.get(annSees.voice);
		final java.util.UUID bob = guest.getSession().wrapUserInfo().getVaporId();
		Room bobSees = new Room();
		ServerConnection2 bobVoice = join(guest, bobSees, chatRoom.getRoomId(), annSees.voice.getAddress());
		AccountServiceFixture.await(() -> annSees.lines.contains("Bob joined"));
		for (int i = 0; i < 3; i++)
			bobVoice.samplesCaptured(ByteBuffer.wrap(new byte[8]));
		AccountServiceFixture.await(() -> Integer.valueOf(2).equals(accepted.get(bob)));

		// Bob leaves and joins again: his new connection numbers from 0, and is heard from it.
		bobVoice.close();
		AccountServiceFixture.await(() -> annSees.lines.contains("Bob left"));
		bobVoice = join(guest, bobSees, chatRoom.getRoomId(), annSees.voice.getAddress());
		AccountServiceFixture.await(() -> annSees.lines.lastIndexOf("Bob joined") > 1);
		bobVoice.samplesCaptured(ByteBuffer.wrap(new byte[8]));
		AccountServiceFixture.await(() -> Integer.valueOf(0).equals(accepted.get(bob)));
		assertEquals(0, accepted.get(bob));
		chatRoom.close();
	}

	@Test
	public void aFriendRowJoinsTheRoomAtTheFriendsListedAddress() throws Exception {
		host = vapor.loggedIn("ann@example.org", "Ann", "secret1");
		guest = vapor.loggedIn("bob@example.org", "Bob", "secret1");
		KeyHandler chatRoom = new KeyHandler(host.getValidator());
		host.getServerRegistry().register(host.getServerRegistry().nextHeader(), chatRoom);

		// Ann's row in Bob's friends list: her listing with her room, no real address (her hello
		// came from the listed port). The windows around the row are not built (no display).
		RelayMessage ann = new RelayMessage(new GameListing(host.getSession().wrapUserInfo()));
		ann.setChatRoutingHeader(chatRoom.getRoomId());
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Unsafe unsafe = (Unsafe) f.get(null);
		FriendEntryPanel row = (FriendEntryPanel) unsafe.allocateInstance(FriendEntryPanel.class);
		row.user = ann;
		row.owner = (FriendsPanel) unsafe.allocateInstance(FriendsPanel.class);
		JoinRecorder friends = (JoinRecorder) unsafe.allocateInstance(JoinRecorder.class);
		f = FriendsPanel.class.getDeclaredField("chatService");
		f.setAccessible(true);
		f.set(row.owner, friends);
		new ChatButtonListener(row).onEvent(new GuiAction(UiEvent.BUTTON_CLICKED));

		final Room bobSees = new Room();
		join(guest, bobSees, friends.roomId, friends.server);
		AccountServiceFixture.await(() -> !bobSees.lines.isEmpty());
		assertEquals("[connected 1]", bobSees.lines.toString());
		chatRoom.close();
	}

	@Test
	public void speexCodedVoiceDecodesToTheSpokenTone() throws Exception {
		// Half a second of a 440 Hz tone at 8 kHz, 16-bit, coded a frame at a time as
		// ServerConnection2.samplesCaptured does and decoded as decodeMessage does.
		SpeexEncoder encoder = new SpeexEncoder();
		encoder.setup();
		int frameSize = encoder.getFrameSize();
		assertEquals(160, frameSize);
		StreamDecoder decoder = new StreamDecoder();
		int frames = 25;
		short[] decoded = new short[frames * frameSize];
		int coded = 0;
		for (int f = 0; f < frames; f++) {
			ByteBuffer pcm = ByteBuffer.allocateDirect(frameSize * 2).order(ByteOrder.nativeOrder());
			for (int i = 0; i < frameSize; i++) {
				pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * (f * frameSize + i) / 8000.0)));
			}
			pcm.flip();
			ByteBuffer frame = encoder.encode(pcm);
			assertNotNull(frame);
			byte[] wire = new byte[frame.remaining()];
			frame.get(wire);
			coded += wire.length;
			ByteBuffer samples = ByteBuffer.wrap(decoder.decode(ByteBuffer.wrap(wire))).order(ByteOrder.nativeOrder());
			for (int i = 0; i < frameSize; i++) {
				decoded[f * frameSize + i] = samples.getShort();
			}
		}
		// 8 kbit/s narrowband: far smaller than the 16 kB/s of raw samples.
		assertTrue("coded bytes " + coded, coded < frames * frameSize * 2 / 8);

		// After the coder has settled: loud, and crossing zero at the tone's rate.
		double energy = 0;
		int crossings = 0;
		int from = decoded.length / 2;
		for (int i = from; i < decoded.length; i++) {
			energy += decoded[i] * (double) decoded[i];
			if (i > from && (decoded[i - 1] < 0) != (decoded[i] < 0)) {
				crossings++;
			}
		}
		double rms = Math.sqrt(energy / (decoded.length - from));
		assertTrue("rms " + rms, rms > 8000 / Math.sqrt(2) / 3 && rms < 8000 / Math.sqrt(2) * 3);
		// 0.25 s of 440 Hz crosses zero about 220 times.
		assertTrue("zero crossings " + crossings, crossings > 180 && crossings < 260);
	}

	/** The GL toolkit without a display, as ToolkitInputTest sets it up: skin from an empty tree. */
	private static void headlessToolkit() throws Exception {
		WindowManager.reset();
		Field buttons = org.lwjgl.input.Mouse.class.getDeclaredField("buttonCount");
		buttons.setAccessible(true);
		buttons.setInt(null, 3);
		ResourceManager resources = new ResourceManager(java.nio.file.Files.createTempDirectory("skin").toFile(), true);
		resources.getMetaStage().setEnabled(false);
		Layout.init(new ImageLoader(resources), new TextFilterChain(new SettingsBundle().getMultiplayer()));
	}

	@Test
	public void aRoomWindowClosedByItsUserIsNoLongerOfferedForReuse() throws Exception {
		headlessToolkit();
		FriendManager friends = unbuiltFriendManager();
		List rooms = new java.util.ArrayList();
		set(friends, "voiceChats", rooms);
		ChatRoomPanel room = new ChatRoomPanel(friends, null, null, new ChatRoomControls(), null);
		rooms.add(room);

		// the window's close box, as the user clicks it
		new WindowClosedListener(room).onEvent(new GuiAction(UiEvent.WINDOW_CLOSED_BY_USER));
		assertTrue(rooms.isEmpty());
		WindowManager.reset();
	}

	@Test
	public void aPrivateChatsTypingLineSitsInsideItsFramedRow() throws Exception {
		headlessToolkit();
		// the chat window a friend's message opens (FriendManager.receiveMessage)
		ChatRoom chat = new ChatRoom(unbuiltFriendManager(), null, new java.util.ArrayList());
		UiComponent row = chat.input.getParent();
		java.awt.Insets frame = row.getInsets();
		assertTrue(frame.toString(), frame.left > 0 && frame.bottom > 0);
		// where the field is drawn: at the row's inner corner, inside the frame (y grows upward)
		assertEquals(row.offset.x + frame.left, chat.input.offset.x);
		assertEquals(row.offset.y + frame.bottom, chat.input.offset.y);
		WindowManager.reset();
	}

	@Test
	public void theControlsPageListsTheVoiceKeyAndRestoresItsDefault() throws Exception {
		headlessToolkit();
		GameplaySettings controls = new SettingsBundle().getGameplay();
		InputBinding voiceKey = controls.getChatRoomControls().getVoiceKey();
		voiceKey.setKeys(java.util.Arrays.asList(new KeyBinding[] { new KeyBinding(InputSource.KEYBOARD, 47) }));
		ControlOptionsPanel page = new ControlOptionsPanel(controls, null, 0, 0, 640, 480);
		page.setVisible(true);
		List rows = new java.util.ArrayList();
		for (Object w : WindowManager.getInstance().getWindows())
			bindingRows((UiComponent) w, rows);
		assertTrue(rows.contains(voiceKey));

		// Restore Defaults
		page.close();
		assertEquals(new ChatRoomControls().getVoiceKey().getKeys(), voiceKey.getKeys());
		WindowManager.reset();
	}

	private static void bindingRows(UiComponent c, List rows) {
		if (c instanceof BindingRow)
			rows.add(((BindingRow) c).binding);
		for (Object child : c.getChildren())
			bindingRows((UiComponent) child, rows);
	}

	@Test
	public void aPlayerMutedInTheGameIsDroppedInTheOpenRoomUntilUnmuted() throws Exception {
		headlessToolkit();
		final Room annSees = new Room();
		final Room bobSees = new Room();
		KeyHandler chatRoom = openRoom(annSees);
		ServerConnection2 bobVoice = join(guest, bobSees, chatRoom.getRoomId(), annSees.voice.getAddress());
		AccountServiceFixture.await(() -> annSees.lines.contains("Bob joined"));

		// Ann's friends windows with her room open, as startVoiceChat leaves them
		FriendManager friends = unbuiltFriendManager();
		ChatRoomPanel panel = new ChatRoomPanel(friends, null, null, new ChatRoomControls(), null);
		panel.voiceChat = annSees.voice;
		set(friends, "voiceChats", new java.util.ArrayList(java.util.Arrays.asList(panel)));
		set(friends, "client", host);
		set(friends, "friendsPanel", new FriendsPanel(friends, null));

		// PlayerInfoScreen's "Mute player" on Bob, then "Unmute player"
		java.util.UUID bob = guest.getSession().wrapUserInfo().getVaporId();
		friends.setBlocked(bob, true);
		bobVoice.sendChat("unheard");
		AccountServiceFixture.await(() -> bobSees.lines.contains("Bob: unheard"));
		annSees.voice.sendChat("over");
		AccountServiceFixture.await(() -> annSees.lines.contains("Ann: over"));
		friends.setBlocked(bob, false);
		bobVoice.sendChat("heard");
		AccountServiceFixture.await(() -> annSees.lines.contains("Bob: heard"));
		assertEquals("[connected 1, Bob joined, Ann: over, Bob: heard]", annSees.lines.toString());
		chatRoom.close();
		WindowManager.reset();
	}

	@Test
	public void aFriendInTheMenusWhoJoinsAGameIsAnnouncedAsPlaying() throws Exception {
		headlessToolkit();
		host = vapor.loggedIn("ann@example.org", "Ann", "secret1");
		// Ann's friends windows, as MainMenuScreen builds them
		FriendManager friends = unbuiltFriendManager();
		set(friends, "client", host);
		set(friends, "friendsById", new java.util.HashMap());
		set(friends, "chats", new java.util.HashMap());
		set(friends, "friendsPanel", new FriendsPanel(friends, null));
		ServerConnection3 app = (ServerConnection3) unbuilt(ServerConnection3.class);
		NotificationManager notices = new NotificationManager(null);
		Field soundManager = ServerConnection3.class.getDeclaredField("soundManager");
		soundManager.setAccessible(true);
		soundManager.set(app, notices);
		friends.app = app;

		// Bob logs in, then joins a game server (the listing the friend service passes on)
		LoginClient bobOnline = new LoginClient();
		bobOnline.copyFrom(new VaporProfile(java.util.UUID.randomUUID(), "Bob"));
		bobOnline.setLoggedIn(true);
		RelayMessage bob = new RelayMessage(new GameListing(bobOnline));
		friends.onFriendUpdated(bob);
		RelayMessage playing = new RelayMessage(bob);
		playing.setGameId(1);
		playing.setGameServerIp(new HostAddress(HostAddress.LOCALHOST, 27276));
		friends.onFriendUpdated(playing);
		// the same listing again announces nothing more
		friends.onFriendUpdated(new RelayMessage(playing));

		Field queue = NotificationManager.class.getDeclaredField("queue");
		queue.setAccessible(true);
		List lines = (List) queue.get(notices);
		assertEquals(2, lines.size());
		assertTrue(lines.get(1).toString(), lines.get(1).toString().contains(ChatEventType.PLAYING_GAME.toString()));
		WindowManager.reset();
	}

	/**
	 * Ann hosts a room and joins it with her own voice connection, as ChatRoomPanel.openOwnChatRoom
	 * does; Bob is logged in.
	 */
	private KeyHandler openRoom(final Room annSees) throws Exception {
		int hostPort = AccountServiceFixture.freeUdpPort();
		host = vapor.client(hostPort);
		host.createAccount(AccountServiceFixture.account("ann@example.org", "Ann", "secret1"));
		host.login(new LoginRequest("ann@example.org", "secret1"));
		guest = vapor.loggedIn("bob@example.org", "Bob", "secret1");
		KeyHandler chatRoom = new KeyHandler(host.getValidator());
		host.getServerRegistry().register(host.getServerRegistry().nextHeader(), chatRoom);
		join(host, annSees, chatRoom.getRoomId(), new HostAddress(HostAddress.LOCALHOST, hostPort));
		AccountServiceFixture.await(() -> annSees.lines.contains("connected 1"));
		return chatRoom;
	}

	/** The friends windows' manager without its windows (its constructor builds them). */
	private static FriendManager unbuiltFriendManager() throws Exception {
		return (FriendManager) unbuilt(FriendManager.class);
	}

	private static Object unbuilt(Class type) throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return ((Unsafe) f.get(null)).allocateInstance(type);
	}

	private static void set(FriendManager friends, String name, Object value) throws Exception {
		Field f = FriendManager.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(friends, value);
	}
}
