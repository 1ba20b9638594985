package unnamed;

/**
 * Outgoing network operations; most take a PacketHeader, and the variants with a HostAddress name
 * the destination explicitly.
 */
public interface NetworkSender {
	void sendHeader(PacketHeader header);
	void sendCommand(byte prepare, ProtocolCommand prepare2, PacketHeader header);
	void sendState(PacketHeader state, ConnectionState2 connectionState);
	void sendGameListing(HostAddress source, PacketHeader header, GameListing gamelist);
	void sendHeaderTo(HostAddress source, PacketHeader header);
	void sendProtocolCommand(ProtocolCommand command, PacketHeader header);
	void sendString(HostAddress host, PacketHeader header, String message);
	public void sendInvite(HostAddress host, PacketHeader header, InviteMessage invite);
	void sendUserInfo(VaporUserInfo userInfo);
    RequestQueue getPendingQueue();
    void sendGameListingReply(HostAddress source, PacketHeader header, GameListing gamelist);
    void sendProfile(HostAddress source, PacketHeader header, VaporProfile profile);
}
