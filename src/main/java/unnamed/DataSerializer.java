/*
 * Reads and writes a LoginResult2 as a fixed run of fields on bit streams: a message string,
 * flags, a user profile, lists of UDP server addresses, user logins and game infos, and a 32-bit
 * port. read and write must keep the same field order, because the stream holds no field tags and
 * each value is found only by its position. The Object overload of write casts its argument and
 * delegates to the typed one.
 */
package unnamed;

class DataSerializer implements ObjectCodec
{
	/**
	 * Shared list codec for the UDP server addresses, built on the host-address byte codec.
	 */
	private static final ListSerializer serializer = new ListSerializer(HostAddress.BYTES_CODEC);

	public LoginResult2 read(BitInputStream in)
	{
		LoginResult2 info = new LoginResult2();
		info.setMessage((String) StringCodec.dataCodec.read(in));
		info.setSuccessful(in.readBoolean());
		info.setUserInfo((AccountInfo) VaporProfile.registry.read(in));
		info.setUdpServers(serializer.read(in));
		info.setUdpLoginSuccessful(in.readBoolean());
		info.setVaporUserLogins(LoginRecord.serializer.read(in));
		info.setVaporGameInfos(ServerInfo.INFO_LIST_CODEC.read(in));
		info.setVaporLoggedIn(in.readBoolean());
		info.setGameActive(in.readBoolean());
		info.setReady(in.readBoolean());
		// The port takes exactly 32 bits, matching writeUnsignedBits(32, ...) in write.
		info.setPort(in.readBits(32));
		return info;
	}

	public void write(LoginResult2 payload, BitOutputStream out)
	{
		StringCodec.dataCodec.write(payload.getMessage(), out);
		out.writeBoolean(payload.isEligible());
		VaporProfile.registry.write(payload.getUserInfo(), out);
		serializer.write(payload.getUdpServers(), out);
		out.writeBoolean(payload.isUdpLoginSuccessful());
		LoginRecord.serializer.write(payload.getVaporUserLogins(), out);
		ServerInfo.INFO_LIST_CODEC.write(payload.getVaporGameInfos(), out);
		out.writeBoolean(payload.isVaporLoggedIn());
		out.writeBoolean(payload.isGameActive());
		out.writeBoolean(payload.isReady());
		out.writeUnsignedBits(32, payload.getPort());
	}

	public void write(Object payload, BitOutputStream out)
	{
		write((LoginResult2) payload, out);
	}
}
