package unnamed;

/**
 * Receives what FriendProtocol.readCommand reads from the friend server and from friends.
 */
public interface FriendHandler
{
   /**
    * The packet ended before a command byte.
    */
   void onStart(BitInputStream packet);

   /**
    * A command this side does not take; command is null for a byte out of range.
    */
   void handleInvalidCommand(byte commandByte, ProtocolCommand command, BitInputStream packet);

   /**
    * A command whose payload could not be read.
    */
   void handleCommand(ProtocolCommand command, BitInputStream packet);

   /**
    * FRIEND_INFO: the state of a user on the friend list.
    */
   void updateFriendState(BitInputStream packet, FriendInfo info);

   /**
    * FRIEND_HELLO from a friend, with the friend's listing.
    */
   void handleHello(HostAddress address, BitInputStream packet, GameListing listing);

   /**
    * FRIEND_HELLO_RESPONSE: a friend answered a hello, so it can be reached directly.
    */
   void handleStatusUpdate(HostAddress address, BitInputStream packet);

   /**
    * FRIEND_IM, directly or relayed (the address is then the friend's, read from the packet).
    */
   void handleFriendMessage(HostAddress address, BitInputStream packet, String message);

   /**
    * FRIEND_ADD_RESPONSE: whether a friend request went out.
    */
   void forwardMessage(HostAddress address, BitInputStream packet, InviteMessage response);

   /**
    * FRIEND_INVITE: someone asks to be a friend, or declined.
    */
   void recordEvent(VaporUserInfo invite);

   /**
    * FRIEND_KEEP_ALIVE from a friend, with the friend's listing.
    */
   void handleHelloReply(HostAddress address, BitInputStream packet, GameListing listing);

   /**
    * FRIEND_REMOVED_YOU.
    */
   void handleFriendRemoved(HostAddress address, BitInputStream packet, RemovalNotice friend);
}
