package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A game server: the dedicated server's core, and the server a client hosts or the editor tests
 * with. launch opens the config's UDP port (join, world sync, map download and ping handlers),
 * starts the server's own headless game, logs in to the account service unless the server is a
 * LAN one, and loads the first map of the rotation. run then drives everything until stop: the
 * game, the players, bots, votes, map downloads and the account link, and moves to the next map
 * of the rotation when a round ends.
 */
public class GameServer2 implements Runnable
{
   private static final Logger log = Logger.getLogger(GameServer2.class);

   /** Upload budget for map downloads, in bytes per second. */
   private static final float DOWNLOAD_BANDWIDTH = 256 * 1024;

   private final ServerConfig config;
   private MessageDispatcher3 connection;
   private ServerPacketHandler packetHandler;
   private FileDownloadManager downloads;
   private PingManager pingService;
   private ServerConnection vaporLink;
   private final GameServer playerHandler;
   private AltitudeGame game;
   private BotManager spawner;
   /** This server's address as the account service sees it; null until it says. */
   private HostAddress remoteAddress;
   /** Events of the server's game waiting to go to every player. */
   private final List taskQueue = Collections.synchronizedList(new ArrayList());
   private volatile boolean running;
   /** Set by stop, so a stop that comes before run reaches its loop is kept. */
   private volatile boolean stopRequested;
   private boolean launched;
   private int rotationIndex;
   private String currentMapName;
   /** A map to load at the start of the next pass; maps change between game ticks. */
   private String pendingMapName;
   private double lastTime;

   public GameServer2(ServerConfig config)
   {
      this.config = config;
      this.playerHandler = new GameServer(this);
   }

   /**
    * A server whose port, game and map are set up later, by launch or run.
    */
   public static GameServer2 createUninitialized(ServerConfig config)
   {
      return new GameServer2(config);
   }

   ////////////////
   // properties //
   ////////////////

   public ServerConfig getConfig()
   {
      return config;
   }

   public ServerConfig getServerConfig()
   {
      return config;
   }

   public AltitudeGame getGame()
   {
      return game;
   }

   public GameServer getPlayerHandler()
   {
      return playerHandler;
   }

   public GameServer getServer()
   {
      return playerHandler;
   }

   /** Receives in-process events of the server's game. */
   public GameServer getHost()
   {
      return playerHandler;
   }

   /** Holds joins that wait for validation. */
   public GameServer getGameRules()
   {
      return playerHandler;
   }

   public GameServer getActionQueue()
   {
      return playerHandler;
   }

   public List getTaskQueue()
   {
      return taskQueue;
   }

   public List getQueue()
   {
      return taskQueue;
   }

   public ServerPacketHandler getConnectionHandler()
   {
      return packetHandler;
   }

   public ServerPacketHandler getKeepAlive()
   {
      return packetHandler;
   }

   public PingManager getPingService()
   {
      return pingService;
   }

   public FileDownloadManager getDownloads()
   {
      return downloads;
   }

   public MessageDispatcher3 getConnection()
   {
      return connection;
   }

   /** The account service link; null for a LAN server. */
   public ServerConnection getVaporLink()
   {
      return vaporLink;
   }

   public BotManager getSpawner()
   {
      return spawner;
   }

   /** Paces the server's game; see reset. */
   public GameServer2 getTimer()
   {
      return this;
   }

   /** Restarts the loop clock, so time spent before now is not played. */
   public void reset()
   {
      lastTime = GameTimer.now();
   }

   /** The version players must run to join: the installed one. */
   public Version getVersion()
   {
      return game.getLocalVersion();
   }

   /** The address of this server on this machine. */
   public HostAddress getAddress()
   {
      return new HostAddress(HostAddress.LOCALHOST, config.getPort());
   }

   public HostAddress getGameState()
   {
      return remoteAddress;
   }

   /** Told by the account service which address the internet sees this server at. */
   public void setGameState(HostAddress address)
   {
      log.info("Remote address is " + address);
      this.remoteAddress = address;
   }

   /**
    * The address a client on this machine joins: this machine for a LAN server, otherwise the
    * address the account service reported, which friends are told.
    */
   public HostAddress newGameState()
   {
      if (config.isLanServer() || remoteAddress == null)
      {
         return getAddress();
      }
      return remoteAddress;
   }

   public String getMapName()
   {
      return currentMapName;
   }

   ///////////////
   // lifecycle //
   ///////////////

   /**
    * Opens the port, starts the server's game, logs in unless LAN and loads the first map. A
    * client hosting the server passes its own account session; others pass null and the server
    * logs in with the config's account.
    */
   public synchronized void launch(VaporClient client)
   {
      if (launched)
      {
         return;
      }
      List rotation = config.getMapRotationList();
      if (rotation.isEmpty())
      {
         throw new IllegalStateException("The map rotation is empty.");
      }
      log.info("Starting server '" + config.getServerName() + "' on port " + config.getPort());

      SettingsBundle options = config.getServer();
      AdvancedSettings advanced = options.getAdvanced();
      advanced.setHeadless(true);
      advanced.setServer(this);
      // The server's game joins this server in-process.
      advanced.setLauncher(playerHandler);

      connection = new MessageDispatcher3(config.getPort(), true, true, null, advanced.getLinkSettings());
      packetHandler = new ServerPacketHandler(this);
      downloads = new FileDownloadManager(this, AltitudeGame.externalMapsDir, DOWNLOAD_BANDWIDTH);
      pingService = new PingManager();
      connection.register((byte) 70, packetHandler);
      connection.register((byte) 71, playerHandler);
      connection.register((byte) 72, downloads);
      connection.register((byte) 73, pingService);

      game = new AltitudeGame(options);
      game.initialize();

      if (config.isLanServer())
      {
         log.info("LAN server; not registering with the account service");
      }
      else if (client != null)
      {
         vaporLink = new ServerConnection(this, connection, client);
      }
      else
      {
         vaporLink = new ServerConnection(this, connection);
      }

      game.getInputHandler().loadState(config);
      spawner = new BotManager(this);

      rotationIndex = 0;
      loadMap((String) rotation.get(0));
      loadPendingMap();
      launched = true;
      reset();
   }

   /**
    * Runs the server until stop. Each pass handles received packets, runs the game for the time
    * passed, updates players, downloads, bots and the account link (votes run in the game), then sends.
    */
   public void run()
   {
      running = !stopRequested;
      try
      {
         if (!launched)
         {
            launch(null);
         }
         log.info("Server running");
         while (running)
         {
            double now = GameTimer.now();
            float millis = (float) (now - lastTime);
            lastTime = now;
            update(millis);
            try
            {
               Thread.sleep(5);
            }
            catch (InterruptedException e)
            {
               running = false;
            }
         }
      }
      finally
      {
         stopRequested = false;
         dispose();
      }
   }

   /** One pass of run (package-visible so the tests can drive the server pass by pass). */
   void update(float millis)
   {
      loadPendingMap();
      connection.flushIncoming();
      game.update(millis);
      while (!taskQueue.isEmpty())
      {
         playerHandler.send((AbstractScreen2) taskQueue.remove(0));
      }
      playerHandler.tick(millis);
      downloads.update();
      pingService.checkPings();
      spawner.update();
      if (vaporLink != null)
      {
         vaporLink.update(millis);
      }
      connection.flushOutgoing();
   }

   /** Makes run return after its current pass. */
   public void stop()
   {
      stopRequested = true;
      running = false;
   }

   /**
    * Sends the players away and releases the port and the account session. Safe to call more than
    * once, and on a server whose launch failed or never ran.
    */
   public synchronized void dispose()
   {
      running = false;
      if (connection == null)
      {
         return;
      }
      log.info("Stopping server");
      if (launched)
      {
         playerHandler.disconnectAll("Server shut down.");
         connection.flushOutgoing();
      }
      launched = false;
      if (vaporLink != null)
      {
         vaporLink.unregister();
         vaporLink = null;
      }
      connection.close();
      connection = null;
   }

   //////////
   // maps //
   //////////

   /**
    * Moves to the next map of the rotation, wrapping around at its end.
    */
   public void nextMap()
   {
      List rotation = config.getMapRotationList();
      rotationIndex = (rotationIndex + 1) % rotation.size();
      loadMap((String) rotation.get(rotationIndex));
   }

   /**
    * Plays the named map now. The rotation goes on from it if it is in the rotation.
    */
   public void changeMap(String name)
   {
      int index = config.getMapRotationList().indexOf(name);
      if (index >= 0)
      {
         rotationIndex = index;
      }
      loadMap(name);
   }

   /** Plays the current map again from the start. */
   public void restartMap()
   {
      loadMap(currentMapName);
   }

   /** Asks for the map to be loaded when the current game tick is over. */
   private void loadMap(String name)
   {
      currentMapName = name;
      pendingMapName = name;
   }

   /**
    * Loads the asked-for map in the server's game and makes every player load it. A map is the
    * archive maps/name.altx; when the game plays a level file instead (the editor's test), the
    * entry just names it.
    */
   private void loadPendingMap()
   {
      if (pendingMapName == null)
      {
         return;
      }
      String name = pendingMapName;
      pendingMapName = null;
      log.info("Loading map " + name);
      ArchiveEntry entry;
      File file = new File(AltitudeGame.externalMapsDir, name + ".altx");
      if (config.getServer().getAdvanced().getMapOverride() != null)
      {
         entry = new ArchiveEntry(file.getName(), 1, 0);
      }
      else
      {
         entry = ArchiveEntry.fromBase(AltitudeGame.externalMapsDir, file);
      }
      // The server's game loads the map first, so the players get the new map's view with it.
      game.getWorldState().beginLoading(getAddress(), 0, entry);
      playerHandler.changeMap(entry);
   }

   public String toString()
   {
      return "GameServer2[name=" + config.getServerName() + ", port=" + config.getPort() + ", map="
            + currentMapName + "]";
   }
}
