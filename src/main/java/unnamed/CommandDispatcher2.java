/*
 * Outgoing commands are one command byte, the ordinal of Command, followed by a codec-written
 * body, sent through a Connection to one client and service. Voice data goes non-guaranteed, while
 * text, login and logout go guaranteed. Incoming packets take the reverse path: dispatch reads the
 * command byte, decodes the body for it and calls the matching PacketVisitor method, returning the
 * Command it handled.
 */
package unnamed;

/**
* Sends client commands, and decodes incoming packets by calling the correct method of a
* PacketVisitor for the body of the packet.
*/
public class CommandDispatcher2 {
  public static void sendVoiceData(Connection handler, HostAddress clientId, byte serviceId, Message payload) {
    ExposedByteStream buffer = new ExposedByteStream(payload.getPayload().length + 6);
    // The command byte goes first, the same layout dispatch expects when reading.
    buffer.writeByte((byte) Command.CLIENT_VOICE_DATA.ordinal());
    Message.codec.write(payload, buffer);

    handler.send(clientId, serviceId, DeliveryMode.NON_GUARANTEED, buffer);
  }

  public static void sendTextData(Connection handler, HostAddress clientId, byte serviceId, Message payload) {
    ExposedByteStream buffer = new ExposedByteStream(payload.getLabel().length() + 6);
    buffer.writeByte((byte) Command.CLIENT_TEXT_DATA.ordinal());
    Message.codec.write(payload, buffer);

    handler.send(clientId, serviceId, DeliveryMode.GUARANTEED, buffer);
  }

  public static void sendLogin(byte serviceId, Connection handler, HostAddress clientId,
      NamedType loginRequest) {
    ExposedByteStream buffer = new ExposedByteStream();
    buffer.writeByte((byte) Command.CLIENT_LOGIN.ordinal());
    NamedType.CODEC.write(loginRequest, buffer);

    handler.send(clientId, serviceId, DeliveryMode.GUARANTEED, buffer);
  }

  public static void sendLogout(byte serviceId, Connection handler, HostAddress clientId,
      Serializers logoutRequest) {
    ExposedByteStream buffer = new ExposedByteStream();
    buffer.writeByte((byte) Command.CLIENT_LOGOUT.ordinal());
    Serializers.SERIALIZER.write(logoutRequest, buffer);

    handler.send(clientId, serviceId, DeliveryMode.GUARANTEED, buffer);
  }

  /**
   * Reads the body for the command and passes it to the matching listener method.
   */
  public static Command dispatch(PacketVisitor listener, HostAddress clientId, BitInputStream packetReader) {
    byte commandCode = packetReader.readByte();
    // readByte yields a signed byte, so codes 128 to 255 arrive negative and land here together
    // with any code past the last Command, and the visitor sees the raw code.
    if (commandCode < 0 || commandCode >= Command.values().length) {
      listener.onChannelEvent(commandCode, clientId, packetReader);
      return Command.INVALID_COMMAND;
    }

    // The range check above keeps this lookup within the array.
    Command command = Command.values()[commandCode];
    switch (command) {
      case SERVER_VOICE_DATA:
        // Each handler gets the reader after its body was decoded, so any trailing bytes remain
        // for it to read.
        listener.onMessage((Message) Message.codec.read(packetReader), clientId, packetReader);
        return command;

      case USER_CONNECTED:
        listener.onPlayerJoined((RemovalNotice) RemovalNotice.SERIALIZER.read(packetReader), clientId, packetReader);
        return command;

      case USER_DISCONNECTED:
        listener.onPlayerLeft((RemovalNotice) RemovalNotice.SERIALIZER.read(packetReader), clientId, packetReader);
        return command;

      case CLIENT_LOGIN_RESPONSE:
        listener.onResponse((LoginResponse) LoginResponse.SERIALIZER.read(packetReader), clientId, packetReader);
        return command;

      case LOGOUT_RESPONSE:
        listener.onError((LogoutResponse) LogoutResponse.SERIALIZER.read(packetReader), clientId, packetReader);
        return command;

      case DISCONNECTED:
        listener.onDisconnected(clientId, packetReader);
        return command;

      case SERVER_TEXT_DATA:
        listener.onRawMessage((Message) Message.codec.read(packetReader), clientId, packetReader);
        return command;

      // Valid codes without a case here, such as the client-sent CLIENT_LOGIN, are reported like
      // unknown codes with their ordinal and also yield INVALID_COMMAND.
      default:
        listener.onChannelEvent((byte) command.ordinal(), clientId, packetReader);
        return Command.INVALID_COMMAND;
    }
  }
}
