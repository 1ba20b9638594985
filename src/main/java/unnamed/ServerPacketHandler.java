/*
 * Server-side connection that reads each client packet's type and dispatches it. Join requests are
 * checked for address, version and room. Load packets set a client's map. Disconnect and
 * keep-alive packets act only on an existing session. The send helpers build packets through
 * ClientLoginHandler and send them guaranteed and ordered, except keep-alive, which is only
 * guaranteed. The remapper records session ids whose join came from a different address than the
 * profile claims, so that handleValidation can later point the client at the address its packets
 * really use.
 */
package unnamed;

import java.util.Arrays;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Handles server-side client data;
 * receives connections and packets from the clients.
 */
public class ServerPacketHandler extends Connection
{

    public ServerPacketHandler(GameServer2 server)
    {
        // setTimeScale forwards to this remapper.
        remapper = new Remapper();
        this.server = server;
    }

    public void sendLoad(HostAddress client, int ping, ArchiveEntry entry, View game)
    {
        try
        {
            ExposedByteStream packet = ClientLoginHandler.createPacket(PacketType.LOAD);
            // Two bits hold the ping, so it spans 0 to 3. The map entry and the game view follow
            // in this order.
            packet.writeUnsignedBits(2, ping);
            ArchiveEntry.CODEC.write(entry, packet);
            game.write(packet);   
            // The server's settings (plane scale, maps, modes, bots) follow for the client's
            // LevelSettings.
            byte[] settings = LevelSettings.serializeState(server.getPlayerHandler());
            // The length goes in 16 bits ahead of the bytes, so the field can hold lengths up to
            // 65535.
            packet.writeUnsignedBits(16, settings.length);
            packet.write(settings);
            send(client, DeliveryMode.GUARANTEED_ORDER, packet);
        }
        catch (Exception ex)
        {
            // Any failure while building or sending is logged and the packet is dropped. The
            // caller gets no signal.
            logger.error(ex, ex);
        }
    }
    
    public void sendDisconnect(HostAddress client, String message)
    {
        try
        {
            ExposedByteStream packet = ClientLoginHandler.createPacket(PacketType.DISCONNECT);
            packet.writeString(message);
            send(client, DeliveryMode.GUARANTEED_ORDER, packet);
        }
        catch (Exception ex)
        {
            logger.error(ex, ex);
        }
    }

    /**
     * Sends a keep-alive packet to the client.
     */
    public void sendKeepAlive(HostAddress client)
    {
        try
        {
            ExposedByteStream packet = ClientLoginHandler.createPacket(PacketType.KEEP_ALIVE);
            // Keep-alives are guaranteed but not ordered, unlike every other packet sent here.
            send(client, DeliveryMode.GUARANTEED, packet);
        }
        catch (Exception ex)
        {
            logger.error(ex, ex);
        }
    }

    public void handleValidation(AuthResult result)
    {
        try
        {
            // An already connected id is either booted or renamed, and then the method returns.
            // Remapping and the join result apply only to ids without a session.
            SessionClient vapor = result.getUserInfo();
            //  If the session is already connected, either boot or rename it.
            if (server.getPlayerHandler().hasSession(vapor.getVaporId()))
            {
                if (!result.isValid())
                {
                    ClientSession session = server.getPlayerHandler().getSession(vapor.getVaporId());
                    logger.info("Validation booting " + session + "; reason: " + result.getMessage());
                    server.getPlayerHandler().disconnect(session, "Validation failed: " + result.getMessage());
                }
                else
                {
                    logger.info("Updated validation for " + vapor.getVaporId());
                    ClientSession session = server.getPlayerHandler().getSession(vapor.getVaporId());
                    server.getPlayerHandler().renameSession(session, vapor.getNickName());
                }
                return;
            }
            //  If the session is not yet logged in, we may need to handle
            //  a session remap or to fail to log the user in.
            UUID sessionId = vapor.getSessionId();
            if (remapper.contains(sessionId))
            {
                HostAddress remap = remapper.get(sessionId);
                logger.info("Remapping " + vapor.getAddress() + " to " + remap);
                // The address recorded at join time replaces the validated one, so the join result
                // goes to where the client's packets actually came from.
                vapor.setAddress(remap);
            }
            // A client that is not logged in gets no reply at all.
            if (vapor.isLoggedIn())
            {
                //  Ensure that the validation is valid and that the server
                //  isn't full yet.
                if (!result.isValid())
                {
                    // The validity check comes first, so a full server reports "Server is full"
                    // only to clients that passed validation.
                    sendJoinResult(vapor, false, result.getMessage());
                }
                else if (!server.getPlayerHandler().hasRoom())
                {
                    sendJoinResult(vapor, false, "Server is full");
                }
                else
                {
                    sendJoinResult(vapor, true, null);
                }
            }
        }
        catch (Exception ex)
        {
            logger.error(ex, ex);
        }
    }
    
    public void sendJoinResult(SessionClient vaporClient, boolean success, String message)
    {
        // A real, non-nil id that already has a session first disconnects the session held by
        // this client's id.
        if (!PlayerSlot.NIL_UUID.equals(vaporClient.getVaporId()) && server.getPlayerHandler().hasSession(vaporClient.getVaporId()))
        {
            logger.info(vaporClient.getAddress() + " attempted to join while already connected; disconnecting");
            server.getPlayerHandler().disconnect(server.getPlayerHandler().getSession(vaporClient.getVaporId()), null);
        }
        ExposedByteStream packet = ClientLoginHandler.createPacket(PacketType.JOIN);
        packet.writeBoolean(success);
        // Only a refusal carries a message string. Success sends just the flag.
        if (!success)
        {
            packet.writeString(message);
        }
        send(vaporClient.getAddress(), DeliveryMode.GUARANTEED_ORDER, packet);
        if (success)
        {
            // The session is registered only after the success packet is sent, and never on a
            // refusal.
            server.getPlayerHandler().addSession(vaporClient);
        }
    }

    /**
     * Handles a join request from a client session.
     */
    private void handleJoinRequest(HostAddress from, BitInputStream packet)
    {
        //  The Vapor info is the client data packed into the JOIN packet.
        Version version = Version.parse(packet.readString());
        // The fields are read in packet order: first the version string, then the profile.
        SessionClient vaporInfo = (SessionClient) VaporProfile.SERIALIZER.read(packet);
        logger.info("Handling join request from " + from + " -> " + vaporInfo);
        // When the packet source differs from the claimed address, a private source, or one with
        // the same raw address bytes, is accepted and recorded in the remapper. Any other mismatch
        // refuses the join.
        if (!from.equals(vaporInfo.getAddress()))
        {
            logger.info("join request IP mismatch; packetIp=" + from + " vs" +
                " vaporIp=" + vaporInfo.getAddress());
            boolean isPrivate = from.isPrivate();
            boolean sameIp = Arrays.equals(from.getRawAddress(), vaporInfo.getAddress().getRawAddress());
            if (!isPrivate && !sameIp)
            {
                logger.info("No remapping possible");
                // The address is overwritten before the refusal, so the refusal goes to the real
                // sender rather than to the claimed address.
                vaporInfo.setAddress(from);
                //  If we don't have a unique mapping, we can't connect 
                //  this player.
                sendJoinResult(vaporInfo, false, "Invalid IP address");
                return;
            }
            else
            {
                vaporInfo.setAddress(from);
                remapper.put(vaporInfo.getSessionId(), from);
            }
        }
        Version serverVersion = server.getVersion();
        // Any version difference refuses the join. The message names whichever side is older.
        if (!version.equals(serverVersion))
        {
            String message;
            if (version.isBefore(serverVersion))
                message = "Server is running version " + serverVersion + ".\n" +
                "Your version, " + version + ", is out of date.\n" +
                "Restart the game to update.";
            else
                message = "Server version, " + serverVersion.toString() + ", " +
                        "is out of date.\n" +
                    "Your version is " + version + ".";
            sendJoinResult(vaporInfo, false, message);
            return;
        }
        if (!server.getPlayerHandler().hasRoom())
        {
            sendJoinResult(vaporInfo, false, "Server is full");
        }
        else
        {
            // Localhost joins skip validation and are accepted at once when there is room.
            if (from.isLocalhost())
            {
                sendJoinResult(vaporInfo, true, null);
            }
            else
            {
                // Remote joins get no reply here. Their outcome comes later through
                // handleValidation.
                server.getGameRules().addPending(vaporInfo);
            }
        }
    }
    
    public void setTimeScale(float timeScale)
    {
        remapper.setTimeScale(timeScale);
    }
    
    @Override
    public void receive(HostAddress from, BitInputStream packet)
    {
        try
        {
            // Packet types not listed in the switch are ignored.
            switch (ClientLoginHandler.readState(packet))
            {
                case JOIN:
                {
                    handleJoinRequest(from, packet);
                    break;
                }
                case LOAD:
                {
                    ArchiveEntry entry = (ArchiveEntry) ArchiveEntry.CODEC.read(packet);
                    // The map choice is keyed by the sender's address, not by its session.
                    server.getPlayerHandler().setMap(from, entry);
                    break;
                }
                case DISCONNECT:
                {
                    // Disconnect and keep-alive packets from an address without a session are
                    // ignored silently.
                    if (server.getPlayerHandler().hasSession(from))
                    {
                        ClientSession session = server.getPlayerHandler().getSession(from);
                        logger.info("Server got disconnect request from " + session);
                        server.getPlayerHandler().disconnect(session, null);
                    }
                    break;
                }
                case KEEP_ALIVE:
                {
                    if (server.getPlayerHandler().hasSession(from))
                    {
                        ClientSession session = server.getPlayerHandler().getSession(from);
                        session.resetKeepAlive();
                    }
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            // Errors in any branch, including failed reads of a malformed packet, are logged, and
            // the handler keeps running.
            logger.error(ex, ex);
        }
    }
    
    private static final Logger logger = Logger.getLogger(ServerPacketHandler.class);
    
    private GameServer2 server;
    
    /**
     * Keeps track of session UUID to socket address mappings.
     */
    private Remapper remapper;

}
