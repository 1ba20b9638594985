package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Loads the entities of a game world and creates a sprite for each team. */
public class WorldEntityLoader extends AbstractLayer {
  private final AltitudeGame session;

  private GameWorld worldData;

  private Map spritesByKey;
  private boolean paused;

  public WorldEntityLoader(AltitudeGame session, GameWorld gameData) {
    this.session = session;
    this.worldData = gameData;
  }

  public void loadEntities() {
    // Load entities.
    int uuid = 0;

    List mapFragments = worldData.getFirstTypeList();
    for (Object mapFragment1 : mapFragments) {
      TileMapRenderer mapFragment = (TileMapRenderer) mapFragment1;
      mapFragment.init(session);
      addLayer(mapFragment);
    }

    List walls = worldData.getFourthTypeList();
    for (Object wall1 : walls) {
      BaseTarget wall = (BaseTarget) wall1;
      wall.attach(session);
      new NetworkAction(session, uuid++, wall).execute();
    }

    List turrets = worldData.getThirdTypeList();
    for (Object turret1 : turrets) {
      Turret turret = (Turret) turret1;
      turret.attach(session);
      new NetworkAction(session, uuid++, turret).execute();
    }

    List doors = worldData.getSixthTypeList();
    for (Object door1 : doors) {
      Entity2 door = (Entity2) door1;
      door.attach(session);
      new NetworkAction(session, uuid++, door).execute();
    }

    List crates = worldData.getFifthTypeList();
    for (Object crate1 : crates) {
      PowerupCrate crate = (PowerupCrate) crate1;
      crate.init(session);

      new NetworkAction(session, uuid++, crate).execute();
    }

    // Create team sprites.
    loadSprites();
  }

  /** Creates a plane sprite for each non-spectator team found in the world. */
  private void loadSprites() {
    // A set, so each team gets one sprite however many entities carry it.
    Set teamItems = new HashSet();

    for (Object typeItems1 : worldData.getByType().values()) {
      List typeItems = (List) typeItems1;
      for (Object obj : typeItems) {
        if (obj instanceof TeamHolder) {
          teamItems.add(((TeamHolder) obj).getTeam());
        }
      }
    }

    // Spectators get no sprite.
    teamItems.remove(Team.SPECTATOR);

    // getSprite and getSprites need loadEntities to have run first, because this map is null until
    // then.
    spritesByKey = new HashMap();
    for (Object teamItem1 : teamItems) {
      Team teamItem = (Team) teamItem1;
      Plane sprite;

      // Create the sprite.
      sprite = PlaneType2.create(session, Loadout.DEFAULT, -1, teamItem);
      spritesByKey.put(teamItem, sprite);
    }
  }

  /** Returns the sprite for a team. */
  public Plane getSprite(Team key) {
    return (Plane) spritesByKey.get(key);
  }

  public Collection getSprites() {
    return spritesByKey.values();
  }

  public boolean isPaused() {
    return paused;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  @Override
  public void update() {
    // While paused, update is skipped, but advance still runs.
    if (!paused) {
      tick++;
      enterPending();
      super.update();
      collideAll();
    }
  }

  private int tick;

  /** Simulation steps run since the world was made (paused steps not counted). */
  public int getTick() {
    return tick;
  }

  /** Entities whose network registration arrived, waiting to enter the world at the next update. */
  private final List pending = new java.util.ArrayList();

  public void enqueue(NetworkAction action) {
    pending.add(action);
  }

  private void enterPending() {
    Object[] actions = pending.toArray();
    pending.clear();
    for (int i = 0; i < actions.length; i++) {
      ((NetworkAction) actions[i]).runPayload();
    }
    Object[] queued = events.toArray();
    events.clear();
    for (int i = 0; i < queued.length; i++) {
      ((Runnable) queued[i]).run();
    }
  }

  /** Things to do at the start of the next step, in order (Runnables, e.g. a confirmed pickup). */
  private final List events = new java.util.ArrayList();

  public List getEventQueue() {
    return events;
  }

  /** HUD pieces that follow something in the world (a plane's speedometer) are actors too. */
  public void addOverlay(Actor overlay) {
    add(overlay);
  }

  /** Map geometry is an actor like any other. */
  public void addLayer(Actor layer) {
    add(layer);
  }

  public void register(Actor actor) {
    add(actor);
  }

  /** The planes in the world. */
  public List getPlanes() {
    List planes = new java.util.ArrayList();
    List actors = getItems();
    for (int i = 0; i < actors.size(); i++) {
      if (actors.get(i) instanceof Plane) {
        planes.add(actors.get(i));
      }
    }
    return planes;
  }

  /**
   * The physics step after the actors moved: every actor refreshes its bounds (destroy) and bodies
   * begin the step (Targetable.beginStep), then each actor whose mask (getId) meets another's
   * groups (getPriority) and whose bounds meet the other's is told about it through attach.
   */
  private void collideAll() {
    Object[] actors = getItems().toArray();
    for (int i = 0; i < actors.length; i++) {
      ((Actor) actors[i]).destroy();
      if (actors[i] instanceof Targetable) {
        ((Targetable) actors[i]).beginStep();
      }
    }
    for (int i = 0; i < actors.length; i++) {
      Actor a = (Actor) actors[i];
      int mask = a.getId();
      if (mask == 0) {
        continue;
      }
      for (int j = 0; j < actors.length; j++) {
        Actor b = (Actor) actors[j];
        if (a != b && (mask & b.getPriority()) != 0 && a.getSpace().intersects(b.getSpace())) {
          a.attach(b);
        }
      }
    }
  }

  @Override
  public void advance(float tpf) {
    super.advance(tpf);
  }

  public GameWorld getWorldData() {
    return worldData;
  }

  /**
   * Here "multiple" is the horizontal centre and "x" the vertical one. The view is 1024x768 around
   * that point, clamped into the world, then grown by 200 on every side. Example: world left 0,
   * right 4000, multiple 100. Left becomes 0, so the main rect spans -200 to 1224. Since 100 - 200
   * < 0, a second rect from 2776 to 4200 covers the far edge.
   */
  public void computeWrapRects(List rects, int multiple, int x) {
    Rect bounds = worldData.getBounds();
    rects.clear();

    // Clamp the view to the world bounds.
    int left = MathUtil.clamp(multiple - 512, bounds.left, bounds.right - 1024);
    int top = MathUtil.clamp(x - 384, bounds.top, bounds.bottom - 768);
    int right = left + 1024;
    int bottom = top + 768;

    int wrapDistance = 200;

    Rect mainRect = new Rect(left - wrapDistance, top - wrapDistance, right + wrapDistance, bottom + wrapDistance);
    rects.add(mainRect);

    // Add additional boxes if near the edges of the world.
    if (multiple - wrapDistance < bounds.left) {
      Rect rect2 = new Rect(bounds.right - 1024 - wrapDistance, top - wrapDistance, bounds.right + wrapDistance, bottom + wrapDistance);
      rects.add(rect2);
    } else if (mainRect.left < bounds.left + wrapDistance) {
      Rect rect2 = new Rect(bounds.right - wrapDistance, top - wrapDistance, bounds.right + wrapDistance, bottom + wrapDistance);
      rects.add(rect2);
    }

    if (multiple + wrapDistance > bounds.right) {
      Rect rect2 = new Rect(bounds.left - wrapDistance, top - wrapDistance, bounds.left + 1024 + wrapDistance, bottom + wrapDistance);
      rects.add(rect2);
    } else if (mainRect.right > bounds.right - wrapDistance) {
      Rect rect2 = new Rect(bounds.left - wrapDistance, top - wrapDistance, bounds.left + wrapDistance, bottom + wrapDistance);
      rects.add(rect2);
    }
  }
}
