/*
 * Reads and writes a GameListing field by field on a bit stream: a 16-bit game id, the server
 * address through HostAddress's string codec, a hosting-chat flag and an 8-bit signed chat routing
 * header. readState and writeState must keep the same field order, since the stream carries no
 * field markers.
 */
package unnamed;

class OvCodec extends ChainedSerializer {

    public OvCodec(ChainedSerializer m) {
        super(m);
    }

    public GameListing create() {
        return new GameListing();
    }

    public void readState(GameListing listing, BitInputStream reader) {
        listing.setGameId(reader.readBits(16));
        listing.setGameServerIp((HostAddress)HostAddress.STRING_CODEC.read(reader));
        listing.setHostingChat(reader.readBoolean());
        // The signed 8-bit value is cast to byte to match writeSignedBits(8) on the write side.
        listing.setChatRoutingHeader((byte)reader.readSignedBits(8));
    }

    public void writeState(GameListing listing, BitOutputStream o) {
        o.writeUnsignedBits(16, listing.getGameId());
        HostAddress.STRING_CODEC.write(listing.getGameServerIp(), o);
        o.writeBoolean(listing.hostingChat);
        o.writeSignedBits(8, listing.chatRoutingHeader);
    }

    @Override
    public void writeTo(Object value, BitOutputStream o) {
        writeState((GameListing)value, o);
    }

    @Override
    public void readInto(Object value, BitInputStream reader) {
        readState((GameListing)value, reader);
    }
}
