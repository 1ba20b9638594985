/*
 * Declares the outgoing side of the network layer: headers, commands, state, game listings and
 * their replies, strings, invites, user info and profiles, plus the pending queue the sender
 * exposes.
 */
package unnamed;

/**
 * Outgoing network operations; most take a BitInputStream, and the variants with a HostAddress name
 * the destination explicitly.
 */
public interface NetworkSender {
	void sendHeader(BitInputStream header);
	void sendCommand(byte prepare, ProtocolCommand prepare2, BitInputStream header);
	void sendState(BitInputStream state, FriendInfo connectionState);
	void sendGameListing(HostAddress source, BitInputStream header, GameListing gamelist);
	void sendHeaderTo(HostAddress source, BitInputStream header);
	void sendProtocolCommand(ProtocolCommand command, BitInputStream header);
	void sendString(HostAddress host, BitInputStream header, String message);
	public void sendInvite(HostAddress host, BitInputStream header, InviteMessage invite);
	void sendUserInfo(VaporUserInfo userInfo);
    ServerList getPendingQueue();
    /**
     * Takes the same arguments as sendGameListing, but serves as the separate reply operation.
     */
    void sendGameListingReply(HostAddress source, BitInputStream header, GameListing gamelist);
    void sendProfile(HostAddress source, BitInputStream header, VaporProfile profile);
}
