/*
 * Encodes and decodes the friend protocol. Each packet starts with one byte holding a
 * ProtocolCommand ordinal, followed by that command's fields. readCommand reads the byte, decodes
 * the payload for the commands it knows and passes the result to a matching FriendHandler
 * callback. It then returns a ProtocolCommand for the outcome: the command, CORRUPT or
 * INVALID_COMMAND on bad input, or EOF when no byte could be read. The send methods build streams
 * in the same shape and send them with GUARANTEED delivery, so both sides rely on the enum order
 * staying fixed.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

import org.apache.log4j.Logger;

public class FriendProtocol {
    private static final Logger LOG = Logger.getLogger(FriendProtocol.class);

    /**
     * Decoding failures are caught in each case, so a bad packet reaches the handler as a corrupt
     * or invalid command instead of escaping as an exception.
     */
    public static ProtocolCommand readCommand(FriendHandler sender, HostAddress address, BitInputStream packet) {
        byte commandId;
        try {
            // A packet with no readable byte is treated as the end of input: onStart receives the
            // packet and EOF is returned.
            commandId = packet.readByte();
        }
        catch (Exception e) {
            sender.onStart(packet);
            return ProtocolCommand.EOF;
        }
        // Java bytes are signed, so wire values from 128 to 255 arrive negative. They, like ids
        // past the last constant, fall through to the invalid-command path at the end.
        if (commandId >= 0 && commandId < ProtocolCommand.values().length) {
            // The index is the ordinal, the same number the send methods write, so reordering or
            // inserting enum constants changes what every id means on the wire.
            ProtocolCommand command = ProtocolCommand.values()[commandId];
            switch (command) {
                // The result is FRIEND_INFO_REQUEST, not the command read.
                case FRIEND_INFO: {
                    FriendInfo state;
                    try {
                        state = (FriendInfo)FriendInfo.serializer.read(packet);
                    }
                    catch (Exception e) {
                        LOG.error(e, e);
                        // Unlike the other cases, a failure here is reported through
                        // handleInvalidCommand with no command and returns INVALID_COMMAND rather
                        // than CORRUPT.
                        sender.handleInvalidCommand(commandId, null, packet);
                        return ProtocolCommand.INVALID_COMMAND;
                    }
                    sender.updateFriendState(packet, state);
                    return ProtocolCommand.FRIEND_INFO_REQUEST;
                }
                case FRIEND_HELLO: {
                    GameListing listing;
                    try {
                        // Uses the same serializer that sendFriendHello writes with.
                        listing = (GameListing)VaporProfile.SERIALIZER.read(packet);
                    }
                    catch (Exception e) {
                        LOG.error(e, e);
                        sender.handleCommand(command, packet);
                        return ProtocolCommand.CORRUPT;
                    }
                    sender.handleHello(address, packet, listing);
                    return ProtocolCommand.FRIEND_HELLO;
                }
                case FRIEND_HELLO_RESPONSE: {
                    // Has no payload, matching sendFriendHelloResponse, which writes only the
                    // command byte.
                    sender.handleStatusUpdate(address, packet);
                    return ProtocolCommand.FRIEND_HELLO_RESPONSE;
                }
                case FRIEND_IM: {
                    String message;
                    try {
                        message = packet.readLatin1String();
                    }
                    catch (Exception e) {
                        LOG.error(e, e);
                        sender.handleCommand(command, packet);
                        return ProtocolCommand.CORRUPT;
                    }
                    // The handler receives the address the packet came from.
                    sender.handleFriendMessage(address, packet, message);
                    return command;
                }
                case FRIEND_ADD_RESPONSE: {
                    InviteMessage invite;
                    try {
                        invite = (InviteMessage)InviteMessage.codec.read(packet);
                    }
                    catch (Exception e) {
                        LOG.error(e, e);
                        sender.handleCommand(command, packet);
                        return ProtocolCommand.CORRUPT;
                    }
                    // The decoded invite is handed on together with the sender's address and the
                    // packet.
                    sender.forwardMessage(address, packet, invite);
                    return command;
                }
                case FRIEND_INVITE: {
                    VaporUserInfo userInfo;
                    try {
                        userInfo = (VaporUserInfo)VaporUserInfo.EMPTY_SERIALIZER.read(packet);
                    }
                    catch (Exception e) {
                        LOG.error(e, e);
                        sender.handleCommand(command, packet);
                        return ProtocolCommand.CORRUPT;
                    }
                    // Only the decoded user info reaches the handler; neither the address nor the
                    // packet is passed.
                    sender.recordEvent(userInfo);
                    return command;
                }
                case FRIEND_IM_RELAY: {
                    HostAddress relayAddress;
                    String message;
                    try {
                        // The relay payload is an address followed by the message. The handler
                        // receives that embedded address instead of the packet's sender.
                        relayAddress = (HostAddress)HostAddress.BYTES_CODEC.read(packet);
                        message = packet.readLatin1String();
                    }
                    catch (Exception e) {
                        LOG.error(e, e);
                        sender.handleCommand(command, packet);
                        return ProtocolCommand.CORRUPT;
                    }
                    sender.handleFriendMessage(relayAddress, packet, message);
                    return command;
                }
                case FRIEND_KEEP_ALIVE: {
                    GameListing listing;
                    try {
                        // Same listing encoding as FRIEND_HELLO, but the result goes to
                        // handleHelloReply. Failures here and in FRIEND_REMOVED_YOU are reported
                        // without being logged.
                        listing = (GameListing)VaporProfile.SERIALIZER.read(packet);
                    }
                    catch (Exception e) {
                        sender.handleCommand(command, packet);
                        return ProtocolCommand.CORRUPT;
                    }
                    sender.handleHelloReply(address, packet, listing);
                    return command;
                }
                case FRIEND_REMOVED_YOU: {
                    RemovalNotice profile;
                    try {
                        profile = (RemovalNotice)RemovalNotice.SERIALIZER.read(packet);
                    }
                    catch (Exception e) {
                        sender.handleCommand(command, packet);
                        return ProtocolCommand.CORRUPT;
                    }
                    sender.handleFriendRemoved(address, packet, profile);
                    return command;
                }
                default: {
                    // Valid commands with no decoder here, such as FRIEND_ADD or SQUELCH_USER,
                    // land in this case and are passed on with the resolved command.
                    sender.handleInvalidCommand(commandId, command, packet);
                    return ProtocolCommand.INVALID_COMMAND;
                }
            }
        }
        // Ids outside the enum range, negative ones included, are reported with a null command.
        sender.handleInvalidCommand(commandId, null, packet);
        return ProtocolCommand.INVALID_COMMAND;
    }

    public static void sendFriendAdd(Connection connection, HostAddress address, Profile profile) {
        ExposedByteStream stream = new ExposedByteStream();
        // Casting the ordinal to a byte limits the protocol to 128 commands, because ordinals of
        // 128 or more wrap negative and readCommand rejects negatives.
        stream.writeByte((byte)ProtocolCommand.FRIEND_ADD.ordinal());
        // The profile follows the command byte, encoded with USERNAME_LIST_CODEC.
        Profile.USERNAME_LIST_CODEC.write(profile, stream);
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendSquelchUser(Connection connection, HostAddress address, UUID userId, boolean squelched) {
        ExposedByteStream stream = new ExposedByteStream();
        stream.writeByte((byte)ProtocolCommand.SQUELCH_USER.ordinal());
        // The flag comes before the UUID; sendBlockUser uses the same layout.
        stream.writeBoolean(squelched);
        UuidSerializer.INSTANCE.writeUuid(userId, stream);
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendBlockUser(Connection connection, HostAddress address, UUID userId, boolean blocked) {
        ExposedByteStream stream = new ExposedByteStream();
        stream.writeByte((byte)ProtocolCommand.BLOCK_USER.ordinal());
        stream.writeBoolean(blocked);
        UuidSerializer.INSTANCE.writeUuid(userId, stream);
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendFriendRemoveRequest(Connection connection, HostAddress address, UUID userId) {
        ExposedByteStream stream = new ExposedByteStream();
        stream.writeByte((byte)ProtocolCommand.FRIEND_REMOVE_REQUEST.ordinal());
        // The UUID is written as two raw longs, most significant first, rather than through
        // UuidSerializer.
        stream.writeLong(userId.getMostSignificantBits());
        stream.writeLong(userId.getLeastSignificantBits());
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendFriendHello(Connection connection, HostAddress address, GameListing listing) {
        ExposedByteStream stream = new ExposedByteStream();
        stream.writeByte((byte)ProtocolCommand.FRIEND_HELLO.ordinal());
        VaporProfile.SERIALIZER.write(listing, stream);
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendFriendHelloResponse(Connection connection, HostAddress address) {
        ExposedByteStream stream = new ExposedByteStream();
        stream.writeByte((byte)ProtocolCommand.FRIEND_HELLO_RESPONSE.ordinal());
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendFriendIm(Connection connection, HostAddress address, String message) {
        // Pre-sizes the stream to the message length plus 4.
        ExposedByteStream stream = new ExposedByteStream(message.length() + 4);
        stream.writeByte((byte)ProtocolCommand.FRIEND_IM.ordinal());
        stream.writeString(message);
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendFriendImRelayRequest(Connection connection, HostAddress address, RelayMessage target, String message) {
        ExposedByteStream stream = new ExposedByteStream();
        stream.write((byte)ProtocolCommand.FRIEND_IM_RELAY_REQUEST.ordinal());
        // The target's address is written before the message, the order in which readCommand
        // decodes FRIEND_IM_RELAY.
        HostAddress.BYTES_CODEC.write(target.getAddress(), stream);
        stream.writeString(message);
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendJoinedGame(Connection connection, HostAddress address, LoadRequest request) {
        ExposedByteStream stream = new ExposedByteStream();
        stream.write((byte)ProtocolCommand.JOINED_GAME.ordinal());
        // The load request follows the command byte, encoded with LoadRequest.serializer.
        LoadRequest.serializer.write(request, stream);
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendFriendKeepAlive(Connection connection, HostAddress address, GameListing listing) {
        ExposedByteStream stream = new ExposedByteStream();
        stream.writeByte((byte)ProtocolCommand.FRIEND_KEEP_ALIVE.ordinal());
        // Same layout as sendFriendHello; only the command byte differs.
        VaporProfile.SERIALIZER.write(listing, stream);
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendHostingChat(Connection connection, HostAddress address, byte chatId) {
        ExposedByteStream stream = new ExposedByteStream();
        stream.writeByte((byte)ProtocolCommand.HOSTING_CHAT.ordinal());
        // The chat id goes out as one raw byte after the command.
        stream.writeByte(chatId);
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }

    public static void sendNoLongerHostingChat(Connection connection, HostAddress address) {
        ExposedByteStream stream = new ExposedByteStream();
        // Only the command byte is sent, with no payload.
        stream.writeByte((byte)ProtocolCommand.NO_LONGER_HOSTING_CHAT.ordinal());
        connection.send(address, DeliveryMode.GUARANTEED, stream);
    }
}
