package unnamed;

public class WorldStateCheck extends AbstractScreen2
{
	private FactionRef sourceRef;
	private FactionRef targetRef;

	public WorldStateCheck(AltitudeGame game){
		super(game);
	}

	@Override
	public boolean canClose()
	{
		return false;
	}

	public WorldStateCheck(AltitudeGame game, Plane plane, PowerUp powerUp)
	{
		this(game);
		this.sourceRef = game.createRef(plane);
		this.targetRef = game.createRef(powerUp);
	}

	/**
	 * References are resolved at execution time, so a plane that died or a power-up that went
	 * inactive since sending drops the pickup, as does one whose slot was freed, or taken by
	 * another object, since.
	 */
	@Override
	public void execute()
	{
		RenderStage source = sourceRef.resolve(getGame2());
		RenderStage target = targetRef.resolve(getGame2());
		if(source == null || !(source.getContext() instanceof Plane) || target == null || !(target.getContext() instanceof PowerUp)){
			return;
		}
		Plane plane = (Plane) source.getContext();
		if(!plane.isAlive()){
			return;
		}

		PowerUp item = (PowerUp) target.getContext();
		if(!item.isActive()){
			return;
		}
		// The pickup is queued when computeRadius is true or when the plane carries nothing.
		if(item.isCollectable() || plane.getCarriedItem() == null){
			PowerUpPickupEvent event = new PowerUpPickupEvent(getGame2(), plane, item);
			// The server picks up at the start of its next step; a player's game takes the server's
			// word at once, before the removal of the power-up that follows it.
			if (getGame2().isHeadless()) {
				getGame2().getMapWorld().getEventQueue().add(event);
			} else {
				event.run();
			}
		}
	}

	/**
	 * Reads in the same order handleRawPacket writes: plane reference, then power-up reference.
	 */
	public void handleMessage(BitInputStream in)
	{
		sourceRef = getGame2().createComponentOfType(in, Plane.class);
		targetRef = getGame2().createComponentOfType(in, PowerUp.class);
	}

	public void handleRawPacket(BitOutputStream out)
	{
		getGame2().attachComponent(out, sourceRef);
		getGame2().attachComponent(out, targetRef);
	}
}
