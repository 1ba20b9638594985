package unnamed;

import java.util.List;

/**
 * The level in play: the loaded map's world with its entities, and the game mode that runs on it.
 * The map "tutorial" is played as the tutorial; a map with two or more bases as base destruction,
 * any other as free-for-all. The
 * modes take their settings from the server's config when the game runs inside a server; a
 * joined client gets the same settings from the server with the map.
 */
public class GameState
{
   private final AltitudeGame game;
   private final GameScreenManager level;
   private final ResourceManager mapData;
   private final WorldEntityLoader scene;
   private TargetFilter targetFilter;
   private final IntersectableVolume visibleVolume = new IntersectableVolume();

   public GameState(AltitudeGame game, GameScreenManager level, ResourceManager mapData)
   {
      this.game = game;
      this.level = level;
      this.mapData = mapData;
      this.scene = new WorldEntityLoader(game, level.getCurrentScreen());
      this.scene.setBounds(level.getCurrentScreen().getBounds());
   }

   /**
    * Registers the map's objects and picks the mode. It runs once this level is the game's current
    * one (ChatPanel2.start), since registering queues each object into game.getMapWorld().
    */
   public void start()
   {
      this.scene.loadEntities();
      this.targetFilter = createMode();
   }

   private TargetFilter createMode()
   {
      if ("tutorial".equalsIgnoreCase(level.getCurrentScreen().getName())
            || (mapData != null && "tutorial".equalsIgnoreCase(mapData.getRootDir().getName())))
      {
         return new TutorialScreen2(this);
      }
      GameServer2 server = game.getGameConfig().getServer();
      // A joined client plays by the server's mode settings, sent with the map (LevelSettings).
      LevelSettings sent = game.getGameState() != null ? game.getGameState().getStateManager().getTeamRules() : null;
      List bases = level.getCurrentScreen().getBases();
      if (bases.size() >= 2)
      {
         // The server's settings are copied: timeLimit/scoreLimit changes apply from the next map.
         DefaultFactory config = server != null
               ? (DefaultFactory) XmlUtil.copy(server.getConfig().getBaseDestroyConfig(), DefaultFactory.factory)
               : sent != null && sent.getRenderState() != null ? sent.getRenderState() : new DefaultFactory();
         return new BaseDestructionAbility(this, config);
      }
      InputState2 config = server != null
            ? (InputState2) XmlUtil.copy(server.getConfig().getFfaConfig(), InputState2.factory)
            : sent != null && sent.getInputState() != null ? sent.getInputState() : new InputState2();
      return new FreeForAllMode(this, config);
   }

   public AltitudeGame getGame()
   {
      return game;
   }

   public GameScreenManager getLevel()
   {
      return level;
   }

   /** The world of the level: map geometry, bases, turrets, powerups and planes. */
   public WorldEntityLoader getScene()
   {
      return scene;
   }

   /**
    * How much of the world the camera shows now: the world's entities and those in the view (for
    * the debug read-out).
    */
   public IntersectableVolume getVisibleVolume()
   {
      ChatPanel2 view = game.getGameState().getStateManager();
      if (view.getView() != null)
      {
         Vector22 corner = view.getView().getCameraPosition();
         float zoom = view.getViewScale();
         visibleVolume.measure(scene, new Rect(Math.round(corner.x), Math.round(corner.y),
               Math.round(corner.x + 1024 * zoom), Math.round(corner.y + 768 * zoom)));
      }
      return visibleVolume;
   }

   /** The resources of the map being played. */
   public ResourceManager getMapData()
   {
      return mapData;
   }

   /** The game mode. */
   public TargetFilter getTargetFilter()
   {
      return targetFilter;
   }

   /** Replaces the game mode; the tutorial moves on to its next part this way. */
   public void setTutorial(TargetFilter mode)
   {
      this.targetFilter = mode;
   }

   /** One game tick: the world moves and collides, then the mode's timers and rules run. */
   public void update()
   {
      scene.update();
      targetFilter.tick();
   }

   /** Draws the world; alpha (0..1) is the part of a tick passed since the last update. */
   public void render(float alpha)
   {
      // A map whose views leave the screen uncovered asks for its background every frame.
      if (level.isEnabled())
      {
         GlRenderer.setClearColor(level.getBackgroundColor());
         GlRenderer.clearScreen();
      }
      // The world is drawn through the camera: its corner at the screen's origin, the view scale
      // showing more of the world.
      ChatPanel2 view = game.getGameState().getStateManager();
      boolean camera = view.getView() != null;
      if (camera)
      {
         Vector22 corner = view.getView().getCameraPosition();
         float zoom = view.getViewScale() <= 0 ? 1f : view.getViewScale();
         GlRenderer.pushMatrix();
         GlRenderer.scaleUniform(1f / zoom);
         GlRenderer.translate(-corner.x, -corner.y);
      }
      scene.render(alpha);
      if (camera)
      {
         GlRenderer.popMatrix();
      }
   }

   /**
    * Rebuilds the map geometry's graphics, which a display mode change throws away.
    */
   public void refresh()
   {
      if (!game.isLocalInstance())
      {
         return;
      }
      List fragments = level.getCurrentScreen().getFirstTypeList();
      for (int i = 0; i < fragments.size(); i++)
      {
         ((TileMapRenderer) fragments.get(i)).init(game);
      }
   }

   public String toString()
   {
      return "GameState[mode=" + targetFilter + ", map=" + level.getCurrentScreen().getName() + "]";
   }
}
