/*
 * Reads and writes an account request as three strings through the shared string codec (username,
 * nickname, password), then one boolean. Nothing names the fields on the stream, so read must take
 * them in exactly the order write puts them.
 */
package unnamed;

/**
 * Codec for UserAccount, the account-creation request.
 */
class UserAccountCodec implements ObjectCodec {
    public Object read(BitInputStream in) {
        UserAccount account = new UserAccount();
        account.setUsername((String) StringCodec.dataCodec.read(in));
        account.setNickname((String) StringCodec.dataCodec.read(in));
        account.setPassword((String) StringCodec.dataCodec.read(in));
        account.setPasswordExpires(in.readBoolean());
        return account;
    }

    public void write(Object value, BitOutputStream out) {
        UserAccount account = (UserAccount) value;
        StringCodec.dataCodec.write(account.getUsername(), out);
        StringCodec.dataCodec.write(account.getNickname(), out);
        StringCodec.dataCodec.write(account.getPassword(), out);
        out.writeBoolean(account.isPasswordExpires());
    }
}
