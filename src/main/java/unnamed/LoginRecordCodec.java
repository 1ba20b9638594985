package unnamed;

/**
 * Codec for LoginRecord: the address logged in from, the time and whether it succeeded.
 */
class LoginRecordCodec implements ObjectCodec {
    public Object read(BitInputStream in) {
        LoginRecord record = new LoginRecord();
        record.setUser((HostAddress) HostAddress.STRING_CODEC.read(in));
        record.setLoginTime(in.readLong());
        record.setSuccessful(in.readBoolean());
        return record;
    }

    public void write(Object value, BitOutputStream out) {
        LoginRecord record = (LoginRecord) value;
        HostAddress.STRING_CODEC.write(record.getUser(), out);
        out.writeLong(record.getLoginTime());
        out.writeBoolean(record.isSuccessful());
    }
}
