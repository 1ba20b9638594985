package unnamed;

/**
 * Codec for AuthResult, the contents of a signed validation answer: the user, the message and the
 * three flags.
 */
class DecoderState implements ObjectCodec {
	public Object read(BitInputStream in) {
		AuthResult result = new AuthResult();
		result.setUserInfo((SessionClient) VaporProfile.registry.read(in));
		result.setMessage((String) StringCodec.dataCodec.read(in));
		result.setUserValid(in.readBoolean());
		result.setGameValid(in.readBoolean());
		result.setUserOwnsGame(in.readBoolean());
		return result;
	}

	public void write(Object value, BitOutputStream out) {
		AuthResult result = (AuthResult) value;
		VaporProfile.registry.write(result.getUserInfo(), out);
		StringCodec.dataCodec.write(result.getMessage(), out);
		out.writeBoolean(result.isUserValid());
		out.writeBoolean(result.isGameValid());
		out.writeBoolean(result.isUserOwnsGame());
	}
}
