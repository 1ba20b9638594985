/*
 * Serializes a LoginClient's address and logged-in flag as one link of a serializer chain; create
 * makes an empty LoginClient for readInto to fill.
 */
package unnamed;

class StateSerializer3 extends ChainedSerializer {
    public StateSerializer3(ChainedSerializer next) {
        super(next);
    }

    @Override
    public LoginClient create() {
        return new LoginClient();
    }

    /**
     * Reads the address and then the flag, the same order writeState writes them; changing one
     * method without the other breaks the stream.
     */
    public void readState(LoginClient l, BitInputStream input) {
        l.setAddress((HostAddress) HostAddress.STRING_CODEC.read (input));
        l.setLoggedIn(input.readBoolean());
    }

    public void writeState(LoginClient l, BitOutputStream os) {
        HostAddress.STRING_CODEC.write (l.getAddress(), os);
        os.writeBoolean(l.isLoggedIn());
    }

    @Override
    public void writeTo(Object o, BitOutputStream os) {
        writeState((LoginClient) o, os);
    }

    @Override
    public void readInto(Object o, BitInputStream input) {
        readState((LoginClient) o, input);
    }
    
}
