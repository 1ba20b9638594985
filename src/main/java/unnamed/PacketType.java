package unnamed;

/**
 * Kinds of packet on routing header 70, between ClientLoginHandler (client) and
 * ServerPacketHandler (server): joining with version and profile and its answer, the map to load,
 * disconnecting and keep-alives. Written first in each packet (ClientLoginHandler.createPacket),
 * so the order is the wire format.
 */
public enum PacketType
{
   JOIN,
   LOAD,
   DISCONNECT,
   KEEP_ALIVE
}
