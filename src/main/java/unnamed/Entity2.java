package unnamed;

import java.util.List;

/**
 * A hoop: a ring the player flies through (the tutorial's checkpoints and objectives). It shows
 * until it is collected, by the local plane passing through it or a Miranda jumping through it;
 * then the game mode hears about it (TargetFilter.onSignal). The highlighted hoop is the next one
 * to reach.
 */
public class Entity2 extends Targetable implements LevelScreen
{
	/**
	 * Half the ring's opening and half its depth before scaling.
	 */
	private static final float HALF_HEIGHT = 40.0F;
	private static final float HALF_DEPTH = 8.0F;

	private AltitudeGame game;

	private final ResourceManager resources;

	private TransformState transform = new TransformState();

	int layer;

	private int objectiveId = -1;

	private boolean shown = true;

	private boolean highlighted;

	public Entity2(ResourceManager resources)
	{
		super(Vector22.of(-HALF_DEPTH, -HALF_HEIGHT, HALF_DEPTH, -HALF_HEIGHT, HALF_DEPTH, HALF_HEIGHT, -HALF_DEPTH, HALF_HEIGHT), true);
		this.resources = resources;
	}

	public Entity2(AltitudeGame game)
	{
		this(game.getHost());
		this.game = game;
	}

	public int getLayer()
	{
		return layer;
	}

	public void setLayer(int layer)
	{
		this.layer = layer;
	}

	public int getObjectiveId()
	{
		return objectiveId;
	}

	public void setObjectiveId(int objectiveId)
	{
		this.objectiveId = objectiveId;
	}

	public TransformState getTransform()
	{
		return transform;
	}

	/**
	 * The ring's size (scale) and direction (rotation); the ring faces along the rotation.
	 */
	public void setTransform(TransformState transform)
	{
		this.transform = transform;
		float s = transform.scale;
		setShapes(Vector22.of(-HALF_DEPTH * s, -HALF_HEIGHT * s, HALF_DEPTH * s, -HALF_HEIGHT * s, HALF_DEPTH * s, HALF_HEIGHT * s, -HALF_DEPTH * s, HALF_HEIGHT * s));
		setAngle2(transform.rotation);
		invalidate();
	}

	/**
	 * Joins the game (a map's hoop, or a tutorial checkpoint).
	 */
	public void attach(AltitudeGame game)
	{
		this.game = game;
		shown = true;
		highlighted = false;
		invalidate();
	}

	/**
	 * Same as attach(AltitudeGame).
	 */
	public void attachTo(AltitudeGame game)
	{
		attach(game);
	}

	/**
	 * The player reached this hoop: it is done and goes out of sight.
	 */
	public void attach(Plane player)
	{
		shown = false;
		highlighted = false;
	}

	public void highlight()
	{
		highlighted = true;
		shown = true;
	}

	public boolean isHighlighted()
	{
		return highlighted;
	}

	public boolean isShown()
	{
		return shown;
	}

	/**
	 * A plane went through the hoop: it is collected and the game mode is told.
	 */
	public void onSignal(Plane plane)
	{
		if (!shown)
			return;
		attach(plane);
		if (game != null && game.getCurrentScene() != null)
			game.getCurrentScene().onSignal(this);
	}

	/**
	 * The local plane flying through the ring collects it.
	 */
	@Override
	public void update()
	{
		super.update();
		if (game == null || !shown)
			return;
		List actors = game.getMapWorld().getItems();
		for (int i = 0; i < actors.size(); i++)
		{
			Object actor = actors.get(i);
			if (actor instanceof Plane && ((Plane) actor).isLocal() && Targetable.computeCollision(this, (Plane) actor) != null)
			{
				onSignal((Plane) actor);
				break;
			}
		}
	}

	public RenderStage getViewport()
	{
		return new PassThroughRule(this);
	}

	public void enter(AltitudeGame game)
	{
		this.game = game;
		game.getMapWorld().register(this);
	}

	public void exit(AltitudeGame game)
	{
	}

	public void handleMessage(BitInputStream in)
	{
		shown = in.readBoolean();
	}

	public void handleRawPacket(BitOutputStream out)
	{
		out.writeBoolean(shown);
	}

	@Override
	public void collide(Rect view, IndexedCallback callback)
	{
		if (shown && getBounds().intersects(view))
			callback.invoke(this, LayerIds.getNextLayer(Math.max(0, Math.min(10, layer)), null));
	}

	/**
	 * The ring seen from the side: a thin ellipse across the flight direction, gold when it is
	 * the next to reach.
	 */
	@Override
	public void render(float alpha)
	{
		GlRenderer.setColor(highlighted ? Color2.GOLD : Color2.LIGHT_GRAY);
		GlRenderer.pushMatrix();
		GlRenderer.translate(getPosition().x, getPosition().y);
		GlRenderer.rotate(getAngle());
		GlRenderer.scale(HALF_DEPTH * transform.scale, HALF_HEIGHT * transform.scale);
		GlRenderer.begin(org.lwjgl.opengl.GL11.GL_LINE_LOOP);
		for (int i = 0; i < 24; i++)
			GlRenderer.vertexFloat(MathUtil.cos(i * 15), MathUtil.sin(i * 15));
		GlRenderer.end();
		GlRenderer.popMatrix();
		if (DebugSettings.showPhysics)
			super.render(alpha);
	}
}
