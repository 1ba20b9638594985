package unnamed;

/**
 * Abstract base class for an actor that needs 
 * no rendering.
 */
public abstract class BoundedEntity extends Actor implements TimeListener
{

	@Override
	public void attach(Actor a)
	{
	
	}

	@Override
	public Rect getSpace()
	{
		// One zero-size rect is shared by all instances, so altering it affects every entity.
		return emptyBounds;
	}

	@Override
	public void destroy()
	{
		
	}

	@Override
	public int getPriority()
	{
		return 0;
	}

	@Override
	public int getId()
	{
		return 0;
	}
	
	@Override
	public void collide(Rect box, IndexedCallback cb)
	{
		// Always reports itself with getValue() as the index, whatever box is passed.
		cb.invoke(this, getValue());
	}
	
	/**
	 * Gets the value of the characteristic provided by this item.
	 */
	public abstract int getValue();
	
	public static final Rect emptyBounds = new Rect(0, 0, 0, 0);
	
}
