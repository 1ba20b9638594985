package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * The players of a dedicated server and the game they share. It keeps one ClientSession per
 * joined player, tells each one which map to load, streams world updates to the players whose map
 * is loaded (routing header 71), takes their updates and events in, hands events of the server's
 * own game to every player, and drops players who leave, time out, are kicked or are banned.
 */
public class GameServer extends Connection
{
   private static final Logger log = Logger.getLogger(GameServer.class);

   private final GameServer2 context;
   private final List sessions = new ArrayList();
   private final Map sessionsByAddress = new HashMap();
   private final Map sessionsById = new HashMap();
   private final Set bannedIds = new HashSet();
   private final Set mutedSessions = new HashSet();
   private int nextPlayerId = 0;
   /** The map every player must load; null until the first map is chosen. */
   private ArchiveEntry currentMap;
   /** Counts map loads, 0 to 3; players echo it in the 2-bit header of their updates. */
   private int loadSequence = 0;
   /** Time since the world updates last went out; they go out once per game tick. */
   private float timeSinceUpdate = 0;

   public GameServer(GameServer2 context)
   {
      this.context = context;
   }

   public GameServer2 getContext()
   {
      return context;
   }

   public ServerConfig getServerConfig()
   {
      return context.getConfig();
   }

   /** The server's own game, which runs the authoritative world. */
   public AltitudeGame getGame()
   {
      return context.getGame();
   }

   public ServerLoadState getWorldState()
   {
      return getGame().getWorldState();
   }

   /** The registry of the synchronized world objects (nuons) of the server's game. */
   public ObjectRegistry getScheduler()
   {
      return getWorldState().getSynchronizer();
   }

   public ChatPanel2 getWorld()
   {
      return getGame().getGameState().getStateManager();
   }

   ///////////////
   // sessions  //
   ///////////////

   /** The sessions of the connected players. */
   public synchronized List getSessions()
   {
      return new ArrayList(sessions);
   }

   /** Every player in the game, bots included (PlayerSlots). */
   public List getPlayers()
   {
      return getWorld().getPlayerSlots();
   }

   /**
    * Adds or updates a player of the game, for the server's game and every player.
    */
   public void updatePlayer(int playerId, Payload2 config)
   {
      send(new SyncedEntity(getGame(), true, playerId, config));
   }

   /** Takes a player and its plane out of the game, for the server's game and every player. */
   public void removePlayer(int playerId)
   {
      PlayerSlot slot = getWorld().getSlot(playerId);
      if (slot.getSkin() != null && !slot.getSkin().isRemoved())
      {
         send(new DeathAction(getGame(), slot.getSkin()));
      }
      send(new SyncedEntity(getGame(), false, playerId, slot.getProfile()));
   }

   /**
    * Adds a player that has no network client, such as a bot, and returns its player id.
    */
   public int addBot(Payload2 config)
   {
      int playerId;
      synchronized (this)
      {
         playerId = nextPlayerId++;
      }
      updatePlayer(playerId, config);
      return playerId;
   }

   public synchronized boolean hasSession(UUID vaporId)
   {
      return sessionsById.containsKey(vaporId);
   }

   public synchronized ClientSession getSession(UUID vaporId)
   {
      return (ClientSession) sessionsById.get(vaporId);
   }

   public synchronized boolean hasSession(HostAddress address)
   {
      return sessionsByAddress.containsKey(address);
   }

   public boolean hasClient(HostAddress address)
   {
      return hasSession(address);
   }

   public synchronized ClientSession getSession(HostAddress address)
   {
      return (ClientSession) sessionsByAddress.get(address);
   }

   public synchronized ClientSession getSessionByPlayerId(int playerId)
   {
      for (int i = 0; i < sessions.size(); i++)
      {
         ClientSession session = (ClientSession) sessions.get(i);
         if (session.getPlayerId() == playerId)
         {
            return session;
         }
      }
      return null;
   }

   /**
    * True while another player may join.
    */
   public synchronized boolean hasRoom()
   {
      return sessions.size() < context.getConfig().getMaxPlayers();
   }

   /**
    * A join that passed the version check and is not from this machine. A LAN server has no
    * account service, so the join is accepted at once; otherwise it waits for the validation
    * result, which ServerPacketHandler.handleValidation applies.
    */
   public void addPending(SessionClient client)
   {
      ServerConnection vaporLink = context.getVaporLink();
      if (vaporLink == null)
      {
         context.getConnectionHandler().sendJoinResult(client, true, null);
         return;
      }
      log.info("Validating join of " + client);
      vaporLink.onPing(client);
   }

   /**
    * Called once the JOIN reply went out: the player gets a session and an id and is told to load
    * the current map. A banned account is sent away instead.
    */
   public void addSession(SessionClient client)
   {
      if (isBanned(client.getVaporId()))
      {
         log.info("Refusing banned player " + client);
         context.getConnectionHandler().sendDisconnect(client.getAddress(), "You are banned from this server.");
         return;
      }
      ClientSession session;
      synchronized (this)
      {
         session = new ClientSession(this, client, nextPlayerId++);
         sessions.add(session);
         sessionsByAddress.put(client.getAddress(), session);
         sessionsById.put(client.getVaporId(), session);
      }
      log.info("Player joined: " + session);
      updatePlayer(session.getPlayerId(), new Payload2(client));
      loadSession(session);
   }

   /**
    * Ends a session. A non-null message is sent to the player as the reason; a null one means the
    * player asked to leave.
    */
   public void disconnect(ClientSession session, String message)
   {
      if (session == null)
      {
         return;
      }
      synchronized (this)
      {
         if (!sessions.remove(session))
         {
            return;
         }
         sessionsByAddress.remove(session.getAddress());
         sessionsById.remove(session.getConnection().getVaporId());
         mutedSessions.remove(session);
      }
      log.info("Player left: " + session + (message == null ? "" : "; reason: " + message));
      removePlayer(session.getPlayerId());
      if (message != null)
      {
         context.getConnectionHandler().sendDisconnect(session.getAddress(), message);
      }
      context.getDownloads().removeClient(session.getAddress());
   }

   public void renameSession(ClientSession session, String nickName)
   {
      log.info("Renaming " + session + " to " + nickName);
      session.getConnection().setNickName(nickName);
   }

   public synchronized boolean isBanned(UUID vaporId)
   {
      return vaporId != null && !PlayerSlot.NIL_UUID.equals(vaporId) && bannedIds.contains(vaporId);
   }

   /**
    * Bans the session's account until the server stops and sends the player away.
    */
   public void ban(ClientSession session, String message)
   {
      synchronized (this)
      {
         bannedIds.add(session.getConnection().getVaporId());
      }
      disconnect(session, message);
   }

   /**
    * Moves a player to a team, for everyone; the player's plane joins it when it next spawns.
    */
   public void setTeam(ClientSession session, Team team)
   {
      log.info(session + " joins " + team);
      session.setTeam(team);
      Payload2 config = getWorld().getSlot(session.getPlayerId()).getProfile();
      config.team = team;
      updatePlayer(session.getPlayerId(), config);
   }

   /**
    * Deals the players who are not spectating out to the current game's teams at random, in turn,
    * so team sizes differ by one at most. Games with fewer than two teams are left alone.
    */
   public void shuffleTeams()
   {
      List teams = getGame().getCurrentScene() == null ? null : getGame().getCurrentScene().getTypes();
      if (teams == null || teams.size() < 2)
      {
         return;
      }
      List players = new ArrayList();
      List all = getSessions();
      for (int i = 0; i < all.size(); i++)
      {
         ClientSession session = (ClientSession) all.get(i);
         if (!Team.SPECTATOR.equals(session.getTeam()))
         {
            players.add(session);
         }
      }
      Collections.shuffle(players);
      for (int i = 0; i < players.size(); i++)
      {
         setTeam((ClientSession) players.get(i), (Team) teams.get(i % teams.size()));
      }
   }

   /**
    * A muted player's chat reaches nobody.
    */
   public synchronized void setMuted(ClientSession session, boolean muted)
   {
      if (muted)
      {
         mutedSessions.add(session);
      }
      else
      {
         mutedSessions.remove(session);
      }
   }

   public synchronized boolean isMuted(ClientSession session)
   {
      return mutedSessions.contains(session);
   }

   //////////
   // maps //
   //////////

   public ArchiveEntry getMap()
   {
      return currentMap;
   }

   /** Path of the current map inside the maps directory, or "" before the first map. */
   public String getPath()
   {
      return currentMap == null ? "" : currentMap.getPath();
   }

   /**
    * Makes every player load the given map; world updates to a player stop until it reports the
    * map loaded.
    */
   public void changeMap(ArchiveEntry map)
   {
      currentMap = map;
      loadSequence = (loadSequence + 1) & 3;
      List players = getSessions();
      for (int i = 0; i < players.size(); i++)
      {
         loadSession((ClientSession) players.get(i));
      }
   }

   /** Moves the server to the next map of its rotation. */
   public void nextMap()
   {
      context.nextMap();
   }

   /**
    * Sends the current map again to every player, so changed settings reach them.
    */
   public void refresh()
   {
      if (currentMap != null)
      {
         changeMap(currentMap);
      }
   }

   private void loadSession(ClientSession session)
   {
      if (currentMap == null)
      {
         return;
      }
      session.setDeltaMode(false);
      session.flush();
      View view = new View(getGame());
      session.setCurrentView(view);
      context.getConnectionHandler().sendLoad(session.getAddress(), loadSequence, currentMap, view);
   }

   /**
    * A player reports the map it loaded. The current map starts the world updates; an outdated
    * one makes it load again.
    */
   public void setMap(HostAddress address, ArchiveEntry map)
   {
      ClientSession session = getSession(address);
      if (session == null)
      {
         return;
      }
      if (map.equals(currentMap))
      {
         log.info(session + " loaded " + map.getPath());
         // Both ends start their streams over with the map (the player did on sending LOAD);
         // messages queued while it loaded are dropped with it.
         session.flush();
         // The newcomer learns who is already playing.
         List players = getPlayers();
         for (int i = 0; i < players.size(); i++)
         {
            PlayerSlot slot = (PlayerSlot) players.get(i);
            session.send(new SyncedEntity(getGame(), true, slot.getPlayerId(), slot.getProfile()));
         }
         // ... and their round's kills, deaths and the rest, for its scoreboard
         session.send(new StateSnapshot(getGame(), session, true));
         // ... and the objects already in the world under their indices (planes and powerups, then
         // the shots, which go after the planes that fired them); the map's own objects it
         // registered itself when it loaded the map.
         List mapObjects = getMapObjects();
         RenderStage[] stages = getScheduler().getStages();
         for (int n = 0; n < 2 * stages.length; n++)
         {
            RenderStage stage = stages[n % stages.length];
            if (stage != null && !(stage instanceof WrapperComponent) && !mapObjects.contains(stage.getContext())
                  && (stage.getContext() instanceof Bullet) == (n >= stages.length))
            {
               session.send(new NetworkAction(getGame(), n % stages.length, stage.getContext()));
            }
         }
         session.resetKeepAlive();
         session.setDeltaMode(true);
      }
      else
      {
         loadSession(session);
      }
   }

   /** The objects of the map in play (bases, turrets, hoops, powerup crates). */
   private List getMapObjects()
   {
      List objects = new ArrayList();
      GameState level = getWorld().getCurrentScreen();
      if (level != null)
      {
         GameWorld world = level.getLevel().getCurrentScreen();
         objects.addAll(world.getThirdTypeList());
         objects.addAll(world.getFourthTypeList());
         objects.addAll(world.getFifthTypeList());
         objects.addAll(world.getSixthTypeList());
      }
      return objects;
   }

   /**
    * Joins a game run by this server (its own game or a bot) to it.
    */
   public LoadRequest start(AltitudeGame game)
   {
      LoadRequest request = new LoadRequest();
      request.setAddress(context.getAddress());
      request.setName(context.getConfig().getServerName());
      return request;
   }

   ////////////
   // events //
   ////////////

   /**
    * An event of the server's own game: it runs here and goes to every player.
    */
   public void send(AbstractScreen2 message)
   {
      message.execute();
      post(message);
   }

   public void sendPacket(AbstractScreen2 message)
   {
      send(message);
   }

   /**
    * Sends an event to every player without running it here.
    */
   public void post(AbstractScreen2 message)
   {
      List players = getSessions();
      for (int i = 0; i < players.size(); i++)
      {
         ((ClientSession) players.get(i)).send(message);
      }
   }

   /**
    * An event from a player: it runs in the server's game with the sender as its current
    * session, then goes to each other player it concerns. Events that cannot close (console
    * lines) stay on the server, and chat from a muted player is dropped.
    */
   public void processEvent(ClientSession sender, AbstractScreen2 message)
   {
      if (message instanceof StateSaveAction && isMuted(sender))
      {
         return;
      }
      message.setCurrent(sender);
      // The sender's own object indices in the message are mapped through its remap.
      ClientSession reading = getScheduler().getActiveClient();
      getScheduler().setActiveClient(sender);
      try
      {
         message.execute();
      }
      catch (Exception e)
      {
         log.error("Failed to run " + message + " from " + sender);
         log.error(e, e);
         return;
      }
      finally
      {
         getScheduler().setActiveClient(reading);
      }
      if (message.canClose())
      {
         List players = getSessions();
         for (int i = 0; i < players.size(); i++)
         {
            ClientSession session = (ClientSession) players.get(i);
            if (message.isNotCurrent(session))
            {
               session.send(message);
            }
         }
      }
   }

   /** Registers an object created by the server's game and returns its index. */
   public int registerEntity(LevelScreen payload)
   {
      return getScheduler().register(payload);
   }

   /**
    * Registers an object a player created under its own index; the player's later references to
    * that index are mapped to the server's.
    */
   public int registerEntityFor(ClientSession client, LevelScreen payload, int remoteId)
   {
      int localId = registerEntity(payload);
      if (client != null)
      {
         client.putRemap(remoteId, localId);
         // The player moves the object to the server's index and sends its updates under it.
         client.send(new GridCell(getGame(), remoteId, localId));
      }
      return localId;
   }

   ////////////////////
   // world updates  //
   ////////////////////

   /**
    * Routing header 71: a player's world update, after the 2-bit map load sequence.
    */
   @Override
   public void receive(HostAddress address, BitInputStream packet)
   {
      ClientSession session = getSession(address);
      if (session == null || !session.isDeltaMode())
      {
         return;
      }
      try
      {
         if (packet.readBits(2) != loadSequence)
         {
            return;
         }
         session.resetKeepAlive();
         // Messages that name the player's own objects map them while they are read, too.
         getScheduler().setActiveClient(session);
         session.receive(packet);
      }
      catch (Exception e)
      {
         log.error("Bad update from " + session);
         log.error(e, e);
      }
      finally
      {
         getScheduler().setActiveClient(null);
      }
   }

   /**
    * Runs once per server loop: applies received updates, sends each loaded player its world
    * update once per game tick (33.3 ms, as players send theirs, so 150 unanswered updates are
    * 5 s), and drops players who timed out.
    */
   public void tick(float millis)
   {
      timeSinceUpdate += millis;
      boolean update = timeSinceUpdate >= 33.333332F;
      if (update)
      {
         timeSinceUpdate %= 33.333332F;
      }
      List players = getSessions();
      for (Iterator i = players.iterator(); i.hasNext();)
      {
         ClientSession session = (ClientSession) i.next();
         session.sendPendingPackets();
         session.tick(millis);
         if (session.isTimedOut())
         {
            disconnect(session, "Connection timed out: " + session.describeTimeout());
            continue;
         }
         if (update && session.isDeltaMode())
         {
            try
            {
               ExposedByteStream payload = new ExposedByteStream();
               payload.writeUnsignedBits(2, loadSequence);
               session.send(payload);
               send(session.getAddress(), DeliveryMode.NON_GUARANTEED, payload);
            }
            catch (Exception e)
            {
               log.error(e, e);
            }
         }
      }
   }

   /** Sends every player away, for a server that stops. */
   public void disconnectAll(String message)
   {
      List players = getSessions();
      for (int i = 0; i < players.size(); i++)
      {
         disconnect((ClientSession) players.get(i), message);
      }
   }

   public String toString()
   {
      return "GameServer[players=" + sessions.size() + ", map=" + getPath() + "]";
   }
}
