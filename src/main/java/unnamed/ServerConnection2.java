/*
 * Client side of a voice and text chat session with one server address. connectAs sends a login
 * and sets the connecting flag. update accumulates elapsed time and, past the auth timeout,
 * reports a failed login through onResponse; on success, onResponse fills the player list and map.
 * Captured audio is encoded or copied as is, stamped with the local UUID and a sequence number,
 * and sent. Incoming voice passes the block list and a per-sender sequence check, is decoded, and
 * goes to one of three PacketReceiver slots. Listener callbacks report login, logout, joins,
 * leaves and resets.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

public class ServerConnection2 extends Connection implements CaptureListener, PacketVisitor {
    private static final Logger log = Logger.getLogger(ServerConnection2.class);
    /**
     * Players keyed by id, paired with entries: both are filled on a successful login and on
     * joins, and both are emptied on disconnect and close.
     */
    private Map entriesById = new HashMap();
    private List entries = new ArrayList();
    /**
     * Sender UUIDs whose voice and raw messages are dropped.
     */
    private Set blockedIds = new HashSet();
    private SpeexEncoder encoder;
    private StreamDecoder decoder;
    private ByteBuffer outBuffer;
    private ByteBuffer inBuffer;
    private CaptureDevice channel;
    private HostAddress address;
    /**
     * Guards the login state (response, connecting, retryTime) across sending the login, the
     * timeout and the reply; waiters are woken with notifyAll.
     */
    private Object lock = new Object();
    private LoginResponse response = new LoginResponse();
    /**
     * Receive slots, replaced by three new ones on every setChannel.
     */
    private List slots = new ArrayList(3);
    private LocalInfo localInfo;
    private boolean connected;
    /**
     * Last accepted sequence number for each sender UUID.
     */
    private Map lastSeq = new HashMap();
    /**
     * Channel byte sent along with every login, logout, voice and text packet.
     */
    private byte channelType;
    private boolean connecting;
    /**
     * Time accumulated while connecting, compared against UdpAuthClient.AUTH_TIMEOUT_MILLIS.
     */
    private int retryTime;
    private PlaneEventListener listener;
    /**
     * True routes audio through the encoder and decoder. False sends captured bytes unencoded and
     * makes decodeMessage drop incoming voice.
     */
    private boolean reliable = false;

    /**
     * With z false no encoder or decoder is built and reliable stays false, so no codec path runs.
     */
    public ServerConnection2(SessionClient sessionClient, PlaneEventListener planeEventListener, boolean z) {
        this.listener = planeEventListener;
        this.reliable = z;
        if (z) {
            this.encoder = new SpeexEncoder();
            this.decoder = new StreamDecoder();
        }
        setLocalInfo(new LocalInfo(sessionClient));
    }

    /**
     * Once retryTime reaches the timeout, a failed response is built and passed to onResponse.
     * onResponse clears connecting, so the failure is reported only once. Every call also flushes
     * each slot under that slot's own lock.
     */
    public void update(float f) {
        if (this.connecting) {
            // Elapsed time is added and cast back to int, so 100 plus 16.7 gives 116.
            this.retryTime = (int) (((float) this.retryTime) + f);
            if (this.retryTime >= UdpAuthClient.AUTH_TIMEOUT_MILLIS) {
                synchronized (this.lock) {
                    this.response = new LoginResponse();
                    this.response.setSuccess(false);
                    this.response.setMessage("Unabled to connect to server specified by the IP " + this.address + ".");
                    onResponse(this.response, null, null);
                }
            }
        }
        for (PacketReceiver packetReceiver : (List<PacketReceiver>) this.slots) {
            synchronized (packetReceiver) {
                packetReceiver.flush();
            }
        }
    }

    /**
     * Login with no name; connectAs does the work.
     */
    public void connect(byte b, HostAddress hostAddress, CaptureDevice captureDevice) throws NetworkException {
        connectAs(b, hostAddress, null, captureDevice);
    }

    /**
     * setChannel rebuilds buffers and slots, and the local source is set, before the login payload
     * is built. The response is nulled and the timer reset under the lock before the login is
     * sent.
     */
    public void connectAs(byte b, HostAddress hostAddress, String str, CaptureDevice captureDevice) throws NetworkException {
        this.channelType = b;
        this.address = hostAddress;
        setChannel(captureDevice);
        this.localInfo.setSource(getSource());
        NamedType namedType = new NamedType(this.localInfo, str);
        synchronized (this.lock) {
            this.response = null;
            this.retryTime = 0;
            this.connecting = true;
            CommandDispatcher2.sendLogin(this.channelType, this, hostAddress, namedType);
        }
    }

    /**
     * Sends a logout to the current address only when connected, then clears connected; close
     * calls this first.
     */
    public void sendPing() throws IOException {
        if (isConnected()) {
            CommandDispatcher2.sendLogout(this.channelType, this, this.address, new Serializers());
            this.connected = false;
        }
    }

    @Override
    public void receive(HostAddress hostAddress, BitInputStream packetHeader) {
        // Packets from any address other than the current server are ignored, which after
        // onDisconnected nulls the address means all of them. Dispatch failures are logged, not
        // thrown.
        if (hostAddress.equals(this.address)) {
            try {
                CommandDispatcher2.dispatch(this, hostAddress, packetHeader);
            } catch (Exception e) {
                log.error(e, e);
            }
        }
    }

    /**
     * pause starts capture on the channel and resume stops it. Both need reliable mode and a
     * channel, and pause also needs a live connection.
     */
    public void pause() {
        if (isConnected() && this.reliable && this.channel != null) {
            this.channel.start();
        }
    }

    public void resume() {
        if (this.reliable && this.channel != null) {
            this.channel.stop();
        }
    }

    /**
     * In reliable mode this reads channel.isRunning(), so a channel must have been set.
     */
    public boolean isBuffering() {
        if (this.reliable) {
            return this.channel.isRunning();
        }
        return false;
    }

    /**
     * In reliable mode the captured buffer is encoded chunk by chunk until it is used up;
     * otherwise it is copied in unchanged. Either way outBuffer must have room for the result, or
     * put throws BufferOverflowException.
     */
    public void samplesCaptured(ByteBuffer byteBuffer) {
        if (isConnected()) {
            this.outBuffer.clear();
            if (this.reliable) {
                while (byteBuffer.remaining() > 0) {
                    this.outBuffer.put(this.encoder.encode(byteBuffer));
                }
                this.outBuffer.flip();
            } else {
                this.outBuffer.put(byteBuffer);
                this.outBuffer.flip();
            }
            try {
                Message message = new Message();
                message.setUuid(this.localInfo.getUuid());
                message.setSequenceNumber(nextSequence());
                message.readPayload(this.outBuffer);
                // The connection and address are checked again right before sending; any failure
                // while building or sending is logged and these samples are dropped.
                if (isConnected() && this.address != null) {
                    CommandDispatcher2.sendVoiceData(this, this.address, this.channelType, message);
                }
            } catch (Exception e) {
                log.error(e, e);
            }
        }
    }

    private int sequence = -1;

    /**
     * Counts up by one per voice packet; after 65535 the next call returns -1 and the one after
     * that returns 0.
     */
    private int nextSequence() {
        this.sequence++;
        if (this.sequence > 65535) {
            this.sequence = -1;
        }
        return this.sequence;
    }

    /**
     * Under the decoder's lock the payload is decoded chunk by chunk and copied into a new array,
     * which replaces the message's payload before slot dispatch. Outside reliable mode the message
     * goes nowhere.
     */
    private void decodeMessage(Message message) throws StreamCorruptedException, EOFException {
        if (this.reliable) {
            ByteBuffer wrap = ByteBuffer.wrap(message.getPayload());
            wrap.position(0);
            wrap.limit(message.getPayload().length);
            byte[] bArr;
            synchronized (this.decoder) {
                this.inBuffer.clear();
                while (wrap.remaining() > 0) {
                    this.inBuffer.put(this.decoder.decode(wrap));
                }
                this.inBuffer.flip();
                bArr = new byte[this.inBuffer.remaining()];
                this.inBuffer.get(bArr);
            }
            message.setPayload(bArr);
            dispatchToSlot(message);
        }
    }

    // Hands the payload to the first slot that is idle or already bound to the sender.
    private void dispatchToSlot(Message message) {
        for (PacketReceiver packetReceiver : (List<PacketReceiver>) this.slots) {
            synchronized (packetReceiver) {
                // A slot whose available() is 0 counts as free; a busy slot is reused only for the
                // same sender. If all three slots are busy with other senders, the payload is not
                // delivered.
                if (packetReceiver.available() != 0 && !packetReceiver.getSessionId().equals(message.getUuid())) {
                    continue;
                }
                packetReceiver.receive(message.getPayload());
                packetReceiver.setSessionId(message.getUuid());
            }
            // Stopping at the first usable slot puts each message into exactly one slot.
            break;
        }
    }

    /**
     * Called for server replies and, with a null address and header, by the timeout in update.
     * Under the lock it clears connecting, stores the response and wakes waiters; on success it
     * marks the session connected and adds the profiles. The listener is called after the
     * synchronized block.
     */
    public void onResponse(LoginResponse loginResponse, HostAddress hostAddress, BitInputStream packetHeader) {
        synchronized (this.lock) {
            this.connecting = false;
            this.response = loginResponse;
            this.lock.notifyAll();
            if (this.response.isSuccess()) {
                this.connected = true;
                List profiles = this.response.getProfiles();
                // Profiles are appended to the existing collections, not put in place of them.
                this.entries.addAll(profiles);
                for (VaporProfile profile : (List<VaporProfile>) profiles) {
                    this.entriesById.put(profile.getVaporId(), profile);
                }
            } else {
                this.connected = false;
            }
        }
        if (this.listener != null) {
            this.listener.handleHit(loginResponse);
        }
    }

    public void onChannelEvent(byte b, HostAddress hostAddress, BitInputStream packetHeader) {
    }

    /**
     * Logout response: both flags are cleared, but the player collections and the address are
     * kept.
     */
    public void onError(LogoutResponse logoutResponse, HostAddress hostAddress, BitInputStream packetHeader) {
        this.connected = false;
        this.connecting = false;
        if (this.listener != null) {
            this.listener.handleExplosion(logoutResponse);
        }
    }

    /**
     * Voice path: messages from blocked senders and messages failing the sequence check are
     * dropped before decoding; decode errors are logged.
     */
    public void onMessage(Message message, HostAddress hostAddress, BitInputStream packetHeader) {
        if (this.blockedIds.contains(message.getUuid()) || !checkSequence(message)) {
            return;
        }
        try {
            decodeMessage(message);
        } catch (StreamCorruptedException e) {
            log.error(e, e);
        } catch (EOFException e2) {
            log.error(e2, e2);
        }
    }

    /**
     * Text path: delivered straight to the listener while connected, with no sequence check and no
     * decoding.
     */
    public void onRawMessage(Message message, HostAddress hostAddress, BitInputStream packetHeader) {
        if (isConnected() && !this.blockedIds.contains(message.getUuid())) {
            this.listener.handleMessage(message);
        }
    }

    /**
     * The first message from a sender is always accepted; later ones must pass isWithinWindow
     * against the last accepted number. Only accepted numbers are stored.
     */
    private boolean checkSequence(Message message) {
        boolean z;
        synchronized (this.lastSeq) {
            Integer num = (Integer) this.lastSeq.get(message.getUuid());
            z = num == null ? true : message.isWithinWindow(num.intValue());
            if (z) {
                this.lastSeq.put(message.getUuid(), new Integer(message.getSequenceNumber()));
            }
        }
        return z;
    }

    /**
     * The map and the list are updated together on join and on leave. A member that leaves is
     * forgotten by checkSequence too: its next connection numbers from 0 again.
     */
    public void onPlayerJoined(VaporProfile profile, HostAddress hostAddress, BitInputStream packetHeader) {
        this.entriesById.put(profile.getVaporId(), profile);
        this.entries.add(profile);
        if (this.listener != null) {
            this.listener.handleDeath(profile);
        }
    }

    public void onPlayerLeft(VaporProfile profile, HostAddress hostAddress, BitInputStream packetHeader) {
        this.entriesById.remove(profile.getVaporId());
        this.entries.remove(profile);
        this.lastSeq.remove(profile.getVaporId());
        if (this.listener != null) {
            this.listener.handleRespawn(profile);
        }
    }

    public List getPlayers() {
        return this.entries;
    }

    public Map getPlayerMap() {
        return this.entriesById;
    }

    public HostAddress getAddress() {
        return this.address;
    }

    public LocalInfo getLocalInfo() {
        return this.localInfo;
    }

    public void setLocalInfo(LocalInfo localInfo) {
        this.localInfo = localInfo;
    }

    /**
     * Server-side disconnect: clears players and the address, stops capture through resume(), and
     * resets the listener. lastSeq and blockedIds are left as they are.
     */
    public void onDisconnected(HostAddress hostAddress, BitInputStream packetHeader) {
        this.entriesById.clear();
        this.entries.clear();
        this.address = null;
        resume();
        this.connected = false;
        if (this.listener != null) {
            this.listener.reset();
        }
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Builds a new set of current speakers: the local UUID while reliable capture runs, plus the
     * id of each receiving slot's sender. Disconnected gives an empty set.
     */
    public Set getActiveIds() {
        Set hashSet = new HashSet();
        if (!isConnected()) {
            return hashSet;
        }
        if (this.reliable && this.channel != null && this.channel.isRunning()) {
            hashSet.add(this.localInfo.getUuid());
        }
        for (PacketReceiver packetReceiver : (List<PacketReceiver>) this.slots) {
            if (packetReceiver.isReceiving()) {
                // A slot whose sender is not in the player map adds nothing.
                VaporProfile profile = (VaporProfile) this.entriesById.get(packetReceiver.getSessionId());
                if (profile != null) {
                    hashSet.add(profile.getVaporId());
                }
            }
        }
        return hashSet;
    }

    /**
     * Detaches from the old device, cancels every receiving slot and replaces all three slots. In
     * reliable mode with a device, buffers and slots are sized at twice the sample rate, so a
     * 16000 Hz device gives 32000 bytes.
     */
    public void setChannel(CaptureDevice captureDevice) throws NetworkException {
        if (this.channel != null) {
            this.channel.removeListener(this);
        }
        for (PacketReceiver packetReceiver : (List<PacketReceiver>) this.slots) {
            if (packetReceiver.isReceiving()) {
                packetReceiver.cancel();
            }
        }
        this.slots.clear();
        this.channel = captureDevice;
        int i;
        // With no device or outside reliable mode, buffers are a fixed 16000 bytes and there is no
        // encoder setup.
        if (this.channel == null || !this.reliable) {
            this.outBuffer = ByteBuffer.allocate(16000);
            this.inBuffer = ByteBuffer.allocate(16000);
            if (this.reliable) {
                // Reliable mode with no device still resets the decoder.
                this.decoder.reset();
            }
            for (i = 0; i < 3; i++) {
                PacketReceiver packetReceiver2 = new PacketReceiver(16000, 16000);
                packetReceiver2.init();
                this.slots.add(packetReceiver2);
            }
            return;
        }
        this.encoder.setup();
        this.decoder.reset();
        if (!this.channel.isOpen()) {
            // Opens with the encoder frame size × 16 / 8 samples, so a frame size of 160 gives
            // 320. The second open check below runs only if the channel is still closed after this
            // one.
            this.channel.openWithSamples((this.encoder.getFrameSize() * 16) / 8);
        }
        this.channel.addListener(this);
        this.outBuffer = ByteBuffer.allocate(this.channel.getSampleRate() * 2);
        this.inBuffer = ByteBuffer.allocate(this.channel.getSampleRate() * 2);
        for (i = 0; i < 3; i++) {
            PacketReceiver packetReceiver = new PacketReceiver(this.channel.getSampleRate() * 2, this.channel.getSampleRate() * 2);
            packetReceiver.init();
            this.slots.add(packetReceiver);
        }
        if (!this.channel.isOpen()) {
            this.channel.openWithSamples(this.encoder.getFrameSize());
        }
    }

    /**
     * Text goes out only while connected, tagged with the local UUID; no sequence number is set.
     */
    public void sendChat(String str) {
        if (isConnected()) {
            Message message = new Message();
            message.setUuid(this.localInfo.getUuid());
            message.setLabel(str);
            CommandDispatcher2.sendTextData(this, this.address, this.channelType, message);
        }
    }

    /** Drops (or again takes) the player's messages. */
    public void setBlocked(UUID id, boolean blocked) {
        if (blocked) {
            this.blockedIds.add(id);
        } else {
            this.blockedIds.remove(id);
        }
    }

    /**
     * Sends the logout first, while connected is still true, then detaches from the device, clears
     * all state and stops every slot before the base close. With the listener nulled, later
     * callbacks reach no listener.
     */
    @Override
    public void close() {
        try {
            sendPing();
        } catch (IOException e) {
            log.error(e, e);
        }
        if (this.channel != null) {
            this.channel.removeListener(this);
        }
        this.connected = false;
        this.connecting = false;
        this.entriesById.clear();
        this.entries.clear();
        this.listener = null;
        this.lastSeq.clear();
        this.blockedIds.clear();
        for (PacketReceiver packetReceiver : (List<PacketReceiver>) this.slots) {
            packetReceiver.stop();
        }
        this.slots.clear();
        super.close();
    }
}
