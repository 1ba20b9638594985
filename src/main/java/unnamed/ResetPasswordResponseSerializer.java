/*
 * Bit-stream codec for a password reset response: a token string followed by three flags, active,
 * sent and verified.
 */
package unnamed;

class ResetPasswordResponseSerializer implements ObjectCodec {

	@Override
	public ResetPasswordResponse read(BitInputStream i) {
		ResetPasswordResponse response = new ResetPasswordResponse();
		// Fields are read in the same order that write puts them out; changing one side means
		// changing the other.
		response.setToken(i.readLatin1String());
		response.setActive(i.readBoolean());
		response.setSent(i.readBoolean());
		response.setVerified(i.readBoolean());
		return response;
	}

	public void write(ResetPasswordResponse response, BitOutputStream io) {
		io.writeString(response.getToken());
		io.writeBoolean(response.isActive());
		io.writeBoolean(response.isSent());
		io.writeBoolean(response.isVerified());
	}

	/**
	 * Untyped entry point that casts and delegates to the typed write.
	 */
	@Override
	public void write(Object obj, BitOutputStream writer) {
		this.write((ResetPasswordResponse) obj, writer);
	}

}
