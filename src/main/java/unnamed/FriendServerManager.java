/*
 * Manages the local player's friends for the friend protocol. receive hands each incoming packet
 * to FriendProtocol.readCommand with this object as the handler. Outgoing requests go either to
 * the friend server's address or straight to a friend's own address. Each friend is one
 * RelayMessage kept in three structures in step, while friendStates holds per-user FriendInfo,
 * including placeholder entries made by the squelch and block setters. Registered Labels listeners
 * hear about updates, messages and removals, and invite events are stored so that listeners added
 * later get them replayed. Server sends need setFriendServers with an address first, and
 * keep-alives in update also need setLocalInfo.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

public class FriendServerManager extends Connection implements FriendHandler
{
   private static final Logger LOG = Logger.getLogger(FriendServerManager.class);
   
   /**
    * This is null until setFriendServers is called. While it is null, receive drops every packet
    * and every server send is logged and skipped.
    */
   private ServerList friendServers;

   /**
    * A listener is held at most once.
    */
   private Set listeners = new HashSet();
   /**
    * Maps a vapor id to its RelayMessage. Being in this map is what makes someone a friend for
    * messaging, hellos and keep-alives.
    */
   private Map friendsById = new HashMap();
   /**
    * Maps both a friend's announced address and, once handleHello learns it, its real address to
    * the same RelayMessage, so packets from either address can be matched.
    */
   private Map friendsByAddress = new HashMap();
   
   /**
    * Holds the same RelayMessages as friendsById, in the order they were first added. update walks
    * this list by nextFriendIndex to send keep-alives.
    */
   private List friendList = new ArrayList();
   
   /**
    * Maps a vapor id to the FriendInfo reported by the server, or to a placeholder made by
    * setFriendAccess or setFriendHidden.
    */
   private Map friendStates = new HashMap();
   
   /**
    * The local player's listing, sent with each hello and keep-alive. sendInfoUpdate writes the
    * current game id and server address into it.
    */
   private GameListing localInfo;
   
   /**
    * totalTime and sinceLastSend add up the time passed to update, and nextFriendIndex is the next
    * friendList slot to receive a keep-alive.
    */
   private float totalTime = 0;
   private float sinceLastSend = 0;
   private int nextFriendIndex = 0;
   
   /**
    * Invite events in arrival order, replayed in full to each listener added later.
    */
   private List pendingEvents = new ArrayList();

   /**
    * Empties the local listing, the server list and the three friend structures. Listeners,
    * friendStates and recorded events are kept.
    */
   public void clear()
   {
      localInfo = null;
      friendServers = null;
      friendsById.clear();
      friendsByAddress.clear();
      friendList.clear();
   }

   public void receive(HostAddress address, BitInputStream reader)
   {
      // With no server list, nothing is parsed, not even a packet from a friend's direct address.
      if(friendServers == null)
      {
         LOG.warn(FriendServerManager.class.getSimpleName() + " got a packet from " + address + " but I dont have any UDP servers.");
         return;
      }
      
      FriendProtocol.readCommand(this, address, reader);
   }
   
   /**
    * Adds a specific event listener. 
    * 
    * <P>
    * If any events have already been recorded, the listener will be
    * notified.
    * </P>
    * 
    * @param l The listener to add.
    * @see #removeListener(Labels) 
    */
   public void addListener(Labels l)
   {
      // Re-adding a listener that is already present still leaves one copy, but replays every
      // recorded event to it again.
      removeListener(l);
      listeners.add(l);
      
      replayEvents(l);
   }
   
   public boolean removeListener(Labels l)
   {
      return listeners.remove(l);
   }

   public void setFriendServers(ServerList value)
   {
      friendServers = value;
   }


   public Collection getFriends()
   {
      // This is a live view, so removing from it takes the entry out of friendsById alone and
      // leaves friendsByAddress and friendList unchanged.
      return friendsById.values();
   }

   public Collection getFriendList()
   {
      // Returns the map's values, not friendList, so the order is the HashMap's.
      return getFriends();
   }

   public Map getFriendsById()
   {
      return friendsById;
   }
   
   public void sendToFriendServers(Profile request)
   {
      // Every server-bound send checks this: with no server list or a null address, the request is
      // logged and dropped.
      if(friendServers == null || friendServers.getAddress() == null)
      {
         LOG.error("friendServers does not have any valid IPs.");
         return;
      }
      
      FriendProtocol.sendFriendAdd(this, this.friendServers.getAddress(), request);
   }

   public void setFriendAccess(UUID friends, boolean value)
   {
      FriendInfo friend = (FriendInfo)friendStates.get(friends);
      
      // An id the server never reported gets a placeholder named "Unknown", built with fixed
      // flags, so the setting has somewhere to be stored.
      if(friend == null)
      {
         friend = new FriendInfo(new RemovalNotice(friends, "Unknown"), false, true, false, true, true);
         friendStates.put(friends, friend);
      }
      
      // The local flag changes before the server check, so it is set even when nothing can be
      // sent.
      friend.setSquelched(value);
      
      if(friendServers == null || friendServers.getAddress() == null)
      {
         LOG.error("friendServers does not have any valid IPs.");
         return;
      }
      
      FriendProtocol.sendSquelchUser(this, this.friendServers.getAddress(), friends, value);
   }

   public void setFriendHidden(UUID friends, boolean value)
   {
      FriendInfo friend = (FriendInfo)friendStates.get(friends);
      
      if(friend == null)
      {
         friend = new FriendInfo(new RemovalNotice(friends, "Unknown"), false, true, false, true, true);
         friendStates.put(friends, friend);
      }
      
      // As in setFriendAccess, the block flag is stored locally before the server check.
      friend.setBlocked(value);
      
      if(friendServers == null || friendServers.getAddress() == null)
      {
         LOG.error("friendServers does not have any valid IPs.");
         return;
      }

      // Blocking also drops the friend from the three local structures, but only when a server
      // address exists. Unblocking re-adds nothing here.
      if(value)
      {
         removeFriend(friends);
      }

      FriendProtocol.sendBlockUser(this, this.friendServers.getAddress(), friends, value);
   }

   /**
    * Removes a friend.
    */
   public void addFriend(RemovalNotice friends)
   {
      if(friendServers == null || friendServers.getAddress() == null)
      {
         LOG.error("friendServers does not have any valid IPs.");
         return;
      }
      
      // Asks the server to remove the friend, then drops it locally at once without waiting for a
      // reply. With no server address, neither step happens.
      FriendProtocol.sendFriendRemoveRequest(this, this.friendServers.getAddress(), friends.getVaporId());
      
      removeFriend(friends.getVaporId());
      
   }

   public void onStart(BitInputStream p)
   {
      
   }

   public void updateFriendState(BitInputStream data, FriendInfo friend)
   {
      // When isFriend is true, the user must be a GameListing or the cast throws. Non-friends are
      // recorded only in friendStates.
      if(friend.isFriend())
      {
         addOrUpdateFriend((GameListing)friend.getUser());
      }
      
      // Stored after the friend update, replacing any placeholder, so flags set locally by the
      // squelch or block setters are replaced by this FriendInfo.
      friendStates.put(friend.getUser().getVaporId(), friend);
   }

   /**
    * Updates a friend in our local cache of data.
    */
   private void addOrUpdateFriend(GameListing listing)
   {
      // handleStatusUpdate and handleHelloReply pass a stored RelayMessage here. The lookup then
      // finds that same object, and update runs with itself as the source.
      RelayMessage friend = (RelayMessage)friendsById.get(listing.getVaporId());
      
      // A new friend is indexed by id and announced address and appended to friendList.
      if(friend == null)
      {
         friend = new RelayMessage(listing);
         friendsById.put(friend.getVaporId(), friend);
         friendsByAddress.put(friend.getAddress(), friend);
         friendList.add(friend);
      }
      else
      {
         // The old address is captured before update, so a changed address can be unindexed. The
         // old key is removed only if it still maps to this friend, so another friend now using it
         // keeps its entry.
         HostAddress oldAddress = friend.getAddress();
         friend.update(listing);
         if(oldAddress != null && !oldAddress.equals(friend.getAddress()) && friendsByAddress.get(oldAddress) == friend)
         {
            friendsByAddress.remove(oldAddress);
         }
         // Both addresses are put again even when unchanged, which keeps the index current after
         // update.
         friendsByAddress.put(friend.getAddress(), friend);
         if(friend.getRealAddress() != null)
         {
            friendsByAddress.put(friend.getRealAddress(), friend);
         }
      }
      
      // An offline friend loses local status, so sendMessageToFriend and keep-alives stop
      // addressing it directly.
      if(!friend.isOnline() && friend.isLocal())
      {
         friend.setLocal(false);
      }
      
      // An online, non-local friend gets a hello on every call until handleHello marks one
      // received. A send failure is only logged, so listeners are still notified below.
      if(friend.isOnline() && !friend.isLocal() && !friend.isHelloReceived())
      {
         
         try
         {
            FriendProtocol.sendFriendHello(this, friend.getAddress(), this.localInfo);
            friend.setHelloSent(true);
         }
         catch (Exception e)
         {
            LOG.error(e,e);
         }
      }
      
      // Listeners are told on every call, whether the friend is new or updated.
      for(Iterator i = listeners.iterator(); i.hasNext();)
      {
         Labels l = (Labels)i.next();
         l.onFriendUpdated(friend);
      }
   }

   public void forwardMessage(HostAddress address, BitInputStream data, InviteMessage request)
   {
      for(Iterator i = listeners.iterator(); i.hasNext();)
      {
         Labels l = (Labels)i.next();
         // Each listener gets the request, and the address and packet data are not used.
         l.onFriendResponse(request);
      }

   }

   public void handleInvalidCommand(byte command, ProtocolCommand commandHandler, BitInputStream data)
   {
      // The new Exception only supplies a stack trace for the log.
      LOG.error("Invalid command byte " + command + " command was " + commandHandler, new Exception());
   }

   public void handleHello(HostAddress i, BitInputStream packetReader, GameListing remote)
   {
      // Hellos are accepted only from a known friend with an address whose raw IP bytes match the
      // sender's. The port may differ.
      RelayMessage friend = (RelayMessage)friendsById.get(remote.getVaporId());
      
      if(friend == null || friend.getAddress() == null)
      {
         return;
      }
      
      if(!ObjectUtils.bytesEqual(friend.getAddress().getRawAddress(), i.getRawAddress()))
      {
         return;
      }
      
      HostAddress reply = friend.getAddress();
      
      // Same IP but a different port, for example listed port 27276 but sent from 50000, means
      // packets arrive from a translated port. That sender address becomes the real address, is
      // indexed, gets its own hello and receives the reply.
      if(friend.getAddress().getPort() != i.getPort())
      {
         System.out.println("Friend is behind a firewall sending another hello to their real ip");
         reply = i;
         friend.setRealAddress(i);
         friendsByAddress.put(friend.getRealAddress(), friend);
         
         try
         {
            FriendProtocol.sendFriendHello(this, friend.getRealAddress(), this.localInfo);
            friend.setHelloSent(true);
         }
         catch (Exception e)
         {
            LOG.error(e,e);
         }
      }

      // The friend is marked connected and hello-received whether or not the ports matched, which
      // ends the repeated hellos in addOrUpdateFriend.
      friend.setConnected(true);
      friend.setHelloReceived(true);
      
      // reply to the hello
      try
      {
         FriendProtocol.sendFriendHelloResponse(this, reply);
      }
      catch (Exception e)
      {
         LOG.error(e,e);
      }
   }

   public void handleStatusUpdate(HostAddress remoteAddress, BitInputStream data)
   {
      // Matched by exact sender address, either announced or real. A known friend is marked local
      // and connected, then addOrUpdateFriend refreshes its indexes and notifies listeners.
      // Packets from unknown senders are ignored.
      RelayMessage friend = (RelayMessage)friendsByAddress.get(remoteAddress);
      
      if(friend != null)
      {
         friend.setLocal(true);
         friend.setConnected(true);
         addOrUpdateFriend(friend);
      }
   }


   public void sendMessageToFriend(RelayMessage friend, String value)
   {
      // This server check applies to direct messages too, so nothing is sent while no server
      // address exists.
      if(friendServers == null || friendServers.getAddress() == null)
      {
         LOG.error("friendServers does not have any valid IPs.");
         return;
      }

      // A local friend gets the message directly, at the real address when known. An online,
      // non-local friend gets it through the server relay. An offline, non-local friend gets
      // nothing.
      if(friend.isLocal())
      {
         // send a direct im
         HostAddress address = friend.getAddress();
         
         if(friend.getRealAddress() != null)
         {
            address = friend.getRealAddress();
         }
         
         FriendProtocol.sendFriendIm(this, address, value);
      }
      else if(friend.isOnline())
      {
         // relay through the friend server
         FriendProtocol.sendFriendImRelayRequest(this, this.friendServers.getAddress(), friend, value);
      }
      
   }

   public void sendInfoUpdate(LoadRequest request)
   {
      if(friendServers == null || friendServers.getAddress() == null)
      {
         LOG.error("friendServers does not have any valid IPs.");
         return;
      }
      
      // The listing is updated before the send, so later hellos and keep-alives carry the new
      // game. With no server address, this update is skipped as well.
      if(this.localInfo != null)
      {
         ((GameListing)this.localInfo).setGameId(request.getGameId());
         ((GameListing)this.localInfo).setGameServerIp(request.getAddress());
      }
      
      FriendProtocol.sendJoinedGame(this, this.friendServers.getAddress(), request);
   }

   public void handleCommand(ProtocolCommand command, BitInputStream data)
   {
   }

   public void handleFriendMessage(HostAddress i, BitInputStream packetReader, String value)
   {
      // Messages from an address not in friendsByAddress are dropped without notifying anyone.
      RelayMessage friend = (RelayMessage)friendsByAddress.get(i);
      
      if(friend == null)
      {
         return;
      }
      
      for(Iterator it = listeners.iterator(); it.hasNext();)
      {
         Labels l = (Labels)it.next();
         l.onFriendMessage(friend, value);
      }
      
   }

   /**
    * @return Returns the friend servers.
    */
   public ServerList getFriendServers()
   {
      return friendServers;
   }
   
   public void reset()
   {
      // Unlike clear, this also removes every listener. friendStates and recorded events stay.
      clear();
      this.friendServers = null;
      this.listeners.clear();
      this.friendsById.clear();
      this.friendsByAddress.clear();
      this.friendList.clear();
   }

   public void handleFriendRemoved(HostAddress i, BitInputStream packetReader, RemovalNotice friend)
   {
      // The friend is removed locally first, so listeners see it already gone.
      removeFriend(friend.getVaporId());
      
      for(Iterator iter = listeners.iterator(); iter.hasNext();)
      {
         Labels l = (Labels)iter.next();
         l.onFriendRemoved(friend);
      }
   }

   private void removeFriend(UUID friendVaporId)
   {
      // An id that is not held changes nothing. Otherwise the friend leaves friendList and both
      // address entries.
      RelayMessage friend = (RelayMessage)friendsById.remove(friendVaporId);
      
      if(friend != null)
      {
         friendList.remove(friend);
         friendsByAddress.remove(friend.getAddress());
         if(friend.getRealAddress() != null)
         {
            friendsByAddress.remove(friend.getRealAddress());
         }
      }
   }

   public void recordEvent(VaporUserInfo event)
   {
      // Each event is kept for listeners added later and also delivered now to current ones.
      pendingEvents.add(event);
      broadcastToListeners(event);
   }


   /**
    * Notifies the new listener of any events that have been
    * queued up.
    * 
    * @param l The listener to notify.
    */
   private void replayEvents(Labels l)
   {
      for(Iterator it = pendingEvents.iterator(); it.hasNext();)
      {
         VaporUserInfo nextMsg = (VaporUserInfo)it.next();
         deliverEvent(nextMsg, l);
         
      }
   }
   
   /**
    * Notifies each registered listener of the event.
    * 
    * @param event The event.
    */
   private void broadcastToListeners(VaporUserInfo event)
   {
      for(Iterator it = listeners.iterator(); it.hasNext();)
      {
         Labels l = (Labels)it.next();
         deliverEvent(event, l);
      }
   }

   /**
    * Notifies a listener with the event.
    * 
    * @param nextMsg The event.
    * @param l The listener to notify
    */
   private void deliverEvent(VaporUserInfo nextMsg, Labels l)
   {
      // An invite request passes its inner user info and a decline passes the event itself. Any
      // other event is logged with a stack trace and reported through onInviteError.
      if(nextMsg.isInviteRequest())
      {
         l.onInviteRequest(nextMsg.getVaporUserInfo());
      }
      else if(nextMsg.isDeclinedInviteRequest())
      {
         l.onInviteDeclined(nextMsg);
      }
      else
      {
         Exception e = new Exception();
         LOG.error(e,e);
         l.onInviteError(nextMsg);
      }
   }

   /**
    * @param localInfo the local info to set
    */
   public void setLocalInfo(GameListing localInfo)
   {
      this.localInfo = localInfo;
   }

   /**
    * @param time
    */
   public void update(float time)
   {
      totalTime += time;
      sinceLastSend += time;
      
      // Nothing is sent until 90,000 time units have passed since the cycle began and 2,000 since
      // the last send. For example, with steps of 10, the first friend is tried after 9,000 calls
      // and each following one 200 calls later.
      if(totalTime < 90 * 1000 || sinceLastSend < 2 * 1000)
      {
         return;
      }
      
      // After the last friend, all three counters reset, so the next round waits another full
      // 90,000. An empty list resets each time both waits elapse.
      if(nextFriendIndex >= friendList.size())
      {
         totalTime = 0;
         nextFriendIndex = 0;
         sinceLastSend = 0;
         return;
      }
      
      // Returning here keeps nextFriendIndex and sinceLastSend, so this check repeats on every
      // call until a listing is set.
      if(localInfo == null)
      {
         return;
      }
      
      // The index advances and the send timer resets even when this friend is skipped just below,
      // so each slot in the list uses one 2,000 gap.
      RelayMessage friend = (RelayMessage)friendList.get(nextFriendIndex++);
      sinceLastSend = 0;
      
      if(!friend.isLocal() || !friend.isOnline())
      {
         return;
      }
      
      HostAddress dest = friend.getAddress();
      
      // Keep-alives go to the real address once handleHello has learned one.
      if(friend.getRealAddress() != null)
      {
         dest = friend.getRealAddress();
      }
      
      try
      {
         FriendProtocol.sendFriendKeepAlive(this, dest, localInfo);
      }
      catch (Exception e)
      {
         LOG.error(e,e);
      }
   }

   /**
    * The remote host does in fact want to talk to us
    */
   public void handleHelloReply(HostAddress address, BitInputStream data, GameListing resp)
   {
      RelayMessage friend = (RelayMessage)friendsById.get(resp.getVaporId());
      
      // Replies for ids not in friendsById are ignored.
      if(friend == null)
      {
         return;
      }
      
      // This refreshes the friend and notifies listeners. It may already send a hello to the
      // stored address, and a non-local friend then gets another at the address that replied.
      addOrUpdateFriend(friend);
      
      if(!friend.isLocal())
      {
         try {
            FriendProtocol.sendFriendHello(this, address, this.localInfo);
            friend.setHelloSent(true);
         } catch (Exception e) {
            LOG.error(e,e);
         }
      }
   }

   public void sendCommand(byte cmd)
   {
      if(friendServers == null || friendServers.getAddress() == null)
      {
         LOG.error("friendServers does not have any valid IPs.");
         return;
      }
      
      FriendProtocol.sendHostingChat(this, this.friendServers.getAddress(), cmd);
   }

   public void sendRefresh()
   {
      if(friendServers == null || friendServers.getAddress() == null)
      {
         LOG.error("friendServers does not have any valid IPs.");
         return;
      }
      
      FriendProtocol.sendNoLongerHostingChat(this, this.friendServers.getAddress());
   }

   public boolean isFriendOnline(UUID friend)
   {
      // Only friendStates is consulted. Unknown ids report false, and placeholders report whatever
      // their constructor flags produce.
      FriendInfo info = (FriendInfo)friendStates.get(friend);
      if(info != null)
      {
         return info.isOnline();
      }
      return false;
   }

   /**
    * @return Returns the friendStates.
    */
   public Map getFriendStates()
   {
      // Returns the live map, placeholders included.
      return friendStates;
   }
}
