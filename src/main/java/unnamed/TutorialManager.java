package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class manages the tutorial state of the local player.
 */
public class TutorialManager extends TargetFilter
{
	private static final Logger log = Logger.getLogger(TutorialManager.class);


	/**
	 * Shared by every instance, with the duration set once when the class loads.
	 */
	private static final SelectionState timeout = new SelectionState();
	static{
		timeout.setSelection(18000);
	}

	private static GameServer2 server;



	public static void setServer(GameServer2 server)
	{
		if(server != TutorialManager.server){
			log.info("Setting tutorial server -> " + server);
			TutorialManager.server = server;
		}
	}

	public static GameServer2 getServer()
	{
		return server;
	}

	/**
	 * The map root comes first, then the layer nodes. Requires setServer to have been called with
	 * a non-null server.
	 */
	public static List getTutorialNodes()
	{
		List nodes = new ArrayList();
		nodes.add(server.getPlayerHandler().getWorld().getCurrentScreen().getLevel().getCurrentScreen());
		nodes.addAll(server.getPlayerHandler().getWorld().getCurrentScreen().getScene().getItems());
		return nodes;
	}



	private TutorialHelper tutorialHelper;
	public Plane tutorialWorld;
	private boolean completed;

	public TutorialManager(GameState context)
	{
		super(context, timeout);
		// The helper exists only when the world has graphics. onCommand and onTick call it without
		// a null check.
		if(getWorld().isLocalInstance()){
			tutorialHelper = new TutorialHelper(getWorld());
		}
	}

	public TutorialHelper finishRound()
	{
		return tutorialHelper;
	}

	@Override
	public String getTitle(){
		return "Tutorial";
	}




	/**
	 * Requires tutorialWorld to be set. Restores its health to 0.6 and clears completed so the
	 * start hook can fire again.
	 */
	public void resetTutorial()
	{
		if(tutorialHelper != null){
			tutorialHelper.setPlane(tutorialWorld);
		}

		tutorialWorld.setHealth(.6f);
		completed = false;
	}

	public boolean isWorldReady()
	{
		if(tutorialWorld == null || !tutorialWorld.isAlive()){
			return false;
		}
		
		return true;
	}

	public void onTutorialStart()
	{
	}



	@Override
	public float getRange()
	{
		return TutorialHelper.RANGE.getValue();
	}

	/**
	 * Every plane is a side of its own, as in free-for-all: the targets phase's bots join the
	 * first team, as the player's Auto Select does, and must still be targets.
	 */
	@Override
	public int getTypeIndex(SpawnInfo2 target)
	{
		return target.getPlaneId();
	}

    @Override
	public boolean isEnabled()
	{
		int teamCount = getTypes().size();
		// Enabled only when the arena has more than one team.
		if(teamCount > 1){
			return true;
		}
		return false;
	}

	@Override
	public boolean isClear()
	{
		return false;
	}

	/**
	 * A new, live local plane restarts the tutorial. The death check below then fires
	 * onTutorialStart once per world until the next reset.
	 */
	@Override
	public void update()
	{
		// The tutorial helper is reset upon world acquisition.
		Plane world1 = getWorld().getGameState().getStateManager().getPlane();
		if(world1 != null && world1 != tutorialWorld && world1.isAlive()){
			this.tutorialWorld = world1;
			resetTutorial();
		}

		if(!completed && tutorialWorld != null && tutorialWorld.isDead()){
			completed = true;
			onTutorialStart();
		}

		if(tutorialHelper != null){
			tutorialHelper.update();
		}
	}

    @Override
	public void onCommand(KeyEventInfo event)
	{
		tutorialHelper.handleKey(event);
	}

	@Override
	public void onTick(float delta)
	{
		// Darken everything
		if(tutorialHelper.isDimmed()){
			// Dims with 40% opaque black over a fixed 1024x768 area before the helper draws on
			// top.
			GlRenderer.setColorRgba(0, 0, 0, .4f);
			GlRenderer.fillRectExact(0, 0, 1024, 768);
		}
		tutorialHelper.render(delta);
	}


	/**
	 * Shortcut to create a new tutorial task.
	 * No name and no hint.
	 * @param duration The time it takes to complete this task.
	 * @return The task to add to the server.
	 */
	public Actor2 createTask(Scalar duration)
	{
		return createTask(duration, "");
	}

	/**
	 * Shortcut to create a new tutorial task.
	 * @param duration The time it takes to complete this task.
	 * @param taskName The name of the task.
	 * @return The task to add to the server.
	 */
	public Actor2 createTask(Scalar duration, String taskName)
	{
		return createTask(duration, taskName, null);
	}

	/**
	 * Shortcut to create a new tutorial task.
	 * @param duration The time it takes to complete this task.
	 * @param taskName The name of the task.
	 * @param position Position to display the hint.
	 * @return The task to add to the server.
	 */
	public Actor2 createTask(Scalar duration, String taskName, HintPosition position)
	{
		// Each task gets its own countdown over the given duration.
		CountdownTimer timer = new CountdownTimer(duration);
		return new TutorialTask(this, taskName, timer, position);
	}

	public AltitudeGame getGame()
	{
		return getWorld();
	}

	public boolean isPlaneAlive()
	{
		return isWorldReady();
	}

	public Actor2 createTimedMessage(Scalar duration, String message)
	{
		return createTask(duration, message);
	}

	public Actor2 createTimedMessage(Scalar duration, String message, HintPosition position)
	{
		return createTask(duration, message, position);
	}

	/**
	 * A pause in the lessons: a task with no text.
	 */
	public Actor2 createDelay(Scalar duration)
	{
		return createTask(duration);
	}

	/**
	 * The powerup spawners of this mode's map (PowerupCrate).
	 */
	public List getCrates()
	{
		return getMap().getPowerups();
	}

	/**
	 * The powerup spawners of the tutorial server's map; none while the server has no level.
	 * Requires a server.
	 */
	public static List getServerCrates()
	{
		GameState state = server.getPlayerHandler().getWorld().getCurrentScreen();
		return state == null ? new ArrayList() : state.getTargetFilter().getMap().getPowerups();
	}

	/**
	 * Every actor of the tutorial server's world, powerups in play among them; none while the
	 * server has no level. Requires a server.
	 */
	public static List getServerActors()
	{
		GameState state = server.getPlayerHandler().getWorld().getCurrentScreen();
		return state == null ? new ArrayList() : state.getScene().getItems();
	}

	/**
	 * Sends an action of the local player to the server.
	 */
	public void send(AbstractScreen2 action)
	{
		getWorld().getGameState().getStateManager().getEventHandler().send(action);
	}

	/**
	 * Plays a sound once at a place in the world.
	 */
	public void playSound(WaveSound sound, Vector22 position)
	{
		SoundSource source = new SoundSource(sound);
		source.setPosition(position);
		source.play();
	}
}
