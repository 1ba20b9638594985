/*
 * Reads and writes an AuthStatus as its message followed by four booleans. Read and write must
 * keep the same field order, since nothing in the stream tells the flags apart.
 */
package unnamed;

/**
 * Codec for AuthStatus, the answer to a game-key registration: the message and the four failure
 * flags.
 */
class StatsSerializer implements ObjectCodec {
    public Object read(BitInputStream in) {
        AuthStatus status = new AuthStatus();
        status.setMessage((String) StringCodec.dataCodec.read(in));
        status.setUserMissing(in.readBoolean());
        status.setUserInvalid(in.readBoolean());
        status.setKeyInuse(in.readBoolean());
        status.setKeyInvalid(in.readBoolean());
        return status;
    }

    /**
     * A value that is not an AuthStatus throws ClassCastException.
     */
    public void write(Object value, BitOutputStream out) {
        AuthStatus status = (AuthStatus) value;
        StringCodec.dataCodec.write(status.getMessage(), out);
        out.writeBoolean(status.isUserMissing());
        out.writeBoolean(status.isUserInvalid());
        out.writeBoolean(status.isKeyInuse());
        out.writeBoolean(status.isKeyInvalid());
    }
}
