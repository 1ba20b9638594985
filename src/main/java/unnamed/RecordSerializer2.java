/*
 * Bit-stream codec for a login status, writing the user info, a message and six flags in one fixed
 * order.
 */
package unnamed;

class RecordSerializer2 implements ObjectCodec
{
	/**
	 * Reads fields in exactly the order write emits them; the stream carries no field names, so
	 * reordering either side corrupts every field after the change.
	 */
	public LoginStatus read(BitInputStream in)
	{
		final LoginStatus obj = new LoginStatus();

		// User info comes first, through the profile registry codec, followed by the boolean flags
		// and the string message.
		obj.setUserInfo((AccountInfo) VaporProfile.registry.read(in));
		obj.setCurrentPasswordValid(in.readBoolean());
		obj.setConnectionTimedOut(in.readBoolean());
		obj.setMessage((String) StringCodec.dataCodec.read(in));
		obj.setAccountValid(in.readBoolean());
		obj.setPasswordValid(in.readBoolean());
		obj.setSecretTokenValid(in.readBoolean());
		obj.setUsernameValid(in.readBoolean());

		return obj;
	}

	public void write(LoginStatus obj, BitOutputStream out)
	{
		VaporProfile.registry.write(obj.getUserInfo(), out);
		out.writeBoolean(obj.isCurrentPasswordValid());
		out.writeBoolean(obj.isConnectionTimedOut());
		StringCodec.dataCodec.write(obj.getMessage(), out);
		out.writeBoolean(obj.isAccountValid());
		out.writeBoolean(obj.isPasswordValid());
		out.writeBoolean(obj.isSecretTokenValid());
		out.writeBoolean(obj.isUsernameValid());
	}

	/**
	 * Untyped entry point; a non-LoginStatus argument fails the cast.
	 */
	public void write(Object obj, BitOutputStream out)
	{
		write((LoginStatus) obj, out);
	}
}
