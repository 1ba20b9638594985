/*
 * Writes a login result as a message string followed by two flags, success and username validity.
 * read fills serverValid from the first flag and usernameValid from the second.
 */
package unnamed;

class ShipStateCodec implements ObjectCodec
{
	public LoginResult read(BitInputStream in)
	{
		LoginResult result = new LoginResult();
		result.setMessage(in.readLatin1String());
		result.setServerValid(in.readBoolean());
		result.setUsernameValid(in.readBoolean());

		return result;
	}

	public void write(LoginResult p, BitOutputStream out)
	{
		out.writeString(p.getMessage());
		out.writeBoolean(p.isSuccessful());
		out.writeBoolean(p.isUsernameValid());
	}

	public void write(Object p, BitOutputStream out)
	{
		write((LoginResult) p, out);
	}
}
