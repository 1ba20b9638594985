package unnamed;

/**
 * Told about friend-list events (FriendServerManager.addListener).
 */
public interface Labels
{
   void onFriendUpdated(RelayMessage friend);

   void onFriendRemoved(RemovalNotice friend);

   void onFriendMessage(RelayMessage friend, String message);

   /**
    * The answer to this side's friend request.
    */
   void onFriendResponse(InviteMessage response);

   void onInviteRequest(VaporProfile from);

   void onInviteDeclined(VaporUserInfo invite);

   void onInviteError(VaporUserInfo invite);
}
