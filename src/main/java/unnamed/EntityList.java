package unnamed;

/**
 * A networked event about a few world entities (a base and who destroyed it, a turret and its
 * destroyer). The entities go as references; when the event runs, setItems gets them back in the
 * order they were given.
 */
public abstract class EntityList extends AbstractScreen2
{
	private FactionRef[] refs = new FactionRef[0];

	public EntityList(AltitudeGame game)
	{
		super(game);
	}

	public EntityList(AltitudeGame game, LevelScreen[] items)
	{
		this(game);
		refs = new FactionRef[items.length];
		for (int i = 0; i < items.length; i++)
			refs[i] = game.createRef(items[i]);
	}

	/**
	 * Receives the entities, resolved, in the order the constructor got them.
	 */
	public abstract void setItems(LevelScreen[] items);

	@Override
	public void execute()
	{
		LevelScreen[] items = new LevelScreen[refs.length];
		for (int i = 0; i < refs.length; i++)
			items[i] = refs[i].resolveIcon(getGame2());
		setItems(items);
	}

	/**
	 * Layout: the number of entities in 4 bits, then each reference.
	 */
	public void handleRawPacket(BitOutputStream out)
	{
		out.writeUnsignedBits(4, refs.length);
		for (int i = 0; i < refs.length; i++)
			getGame2().attachComponent(out, refs[i]);
	}

	public void handleMessage(BitInputStream in)
	{
		refs = new FactionRef[in.readBits(4)];
		for (int i = 0; i < refs.length; i++)
			refs[i] = getGame2().createComponentOfType(in, LevelScreen.class);
	}
}
