/*
 * Bit-stream codec for LoginResult3: a message through StringCodec.dataCodec, then four booleans.
 * The stream has no field tags, so each value is known only by its position. The Object write
 * casts, so other types throw ClassCastException.
 */
package unnamed;

class PacketCodec implements ObjectCodec {
	public LoginResult3 read(BitInputStream bitr) {
		LoginResult3 la = new LoginResult3();
		la.setMessage((String)StringCodec.dataCodec.read(bitr));
		la.setUsernameValid(bitr.readBoolean());
		la.setSecretTokenValid(bitr.readBoolean());
		la.setPasswordValid(bitr.readBoolean());
		la.setSecretTokenValidFlag(bitr.readBoolean());
		return la;
	}

	public void write(LoginResult3 la, BitOutputStream bito) {
		StringCodec.dataCodec.write(la.getMessage(), bito);
		bito.writeBoolean(la.isUsernameValid());
		bito.writeBoolean(la.isTokenFlagValid());
		bito.writeBoolean(la.isPasswordValid());
		bito.writeBoolean(la.isSecretTokenValid());
	}

	public void write(Object o, BitOutputStream bito) {
		write((LoginResult3)o, bito);
	}
}
