package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The advanced section of the options: how this game instance runs rather than what the player
 * chose. It is never written to the options file. A game run by a server is headless and points
 * at that server; a client may be told a host to join at start, a map file to play instead of the
 * server's, and link settings that simulate a poor network.
 */
public class AdvancedSettings
{
   private UpdateInfo updateInfo;
   private boolean headless;
   private boolean offline;
   private LinkSettings linkSettings;
   private HostAddress hostAddress;
   private ResourceManager resources;
   private LevelSource mapSource;
   /** The server running this game, when the game is a server's own or one of its bots. */
   private GameServer2 server;
   /** Joins this game to its server at start, when set. */
   private GameServer launcher;
   private List controllers = new ArrayList();

   public UpdateInfo getUpdateInfo()
   {
      return updateInfo;
   }

   public void setUpdateInfo(UpdateInfo updateInfo)
   {
      this.updateInfo = updateInfo;
   }

   /**
    * A headless game has no display and no network port of its own; it runs inside a server.
    */
   public boolean isHeadless()
   {
      return headless;
   }

   public void setHeadless(boolean headless)
   {
      this.headless = headless;
   }

   public boolean isOffline()
   {
      return offline;
   }

   public LinkSettings getLinkSettings()
   {
      return linkSettings;
   }

   public void setLinkSettings(LinkSettings linkSettings)
   {
      this.linkSettings = linkSettings;
   }

   /**
    * The server a client joins as soon as it starts; null for the main menu.
    */
   public HostAddress getHostAddress()
   {
      return hostAddress;
   }

   public void setHostAddress(HostAddress hostAddress)
   {
      this.hostAddress = hostAddress;
   }

   public void setServerAddress(HostAddress address)
   {
      setHostAddress(address);
   }

   /**
    * The test profile: the level file an editor test plays (the map override). With it a client
    * keeps its host address and joins it at start, loads the level from the file instead of
    * downloading the map, and starts with every unlock.
    */
   public Object getProfile()
   {
      return mapSource;
   }

   public ResourceManager getResources()
   {
      return resources;
   }

   public void setResources(ResourceManager resources)
   {
      this.resources = resources;
   }

   /**
    * The level file played instead of the map the server names; null normally.
    */
   public LevelSource getMapOverride()
   {
      return mapSource;
   }

   public void setMapSource(LevelSource mapSource)
   {
      this.mapSource = mapSource;
   }

   public GameServer2 getServer()
   {
      return server;
   }

   public void setServer(GameServer2 server)
   {
      this.server = server;
   }

   /**
    * Hosted means the game runs inside a server.
    */
   public boolean isHosted()
   {
      return server != null;
   }

   public GameServer2 getServerHolder()
   {
      return server;
   }

   public GameServer2 getHostInfo()
   {
      return server;
   }

   /**
    * Network events raised by the server's game go out through the server's queue.
    */
   public GameServer2 getEvents()
   {
      return server;
   }

   /**
    * A headless game is paced by its server's clock.
    */
   public GameServer2 getTimer()
   {
      return server;
   }

   public GameServer getLauncher()
   {
      return launcher;
   }

   public void setLauncher(GameServer launcher)
   {
      this.launcher = launcher;
   }

   /**
    * Bot controllers that steer this game's plane; the game updates them every tick.
    */
   public List getControllers()
   {
      return controllers;
   }

   public void addController(BotController controller)
   {
      controllers.add(controller);
   }

   public void addComponent(BotController controller)
   {
      addController(controller);
   }

   public String toString()
   {
      return "<headless=`" + headless + "', hostAddress=`" + hostAddress + "', server=`" + server + "'>";
   }
}
