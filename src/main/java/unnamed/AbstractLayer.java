package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A set of actors that is updated and drawn together. update() updates every actor and drops
 * those whose isDone() turns false; drawing asks each actor (collide) which items it shows in the
 * view bounds and draws them layer by layer, lowest layer first.
 */
public class AbstractLayer
{
	private final int width;
	private final int height;

	private List actors = new ArrayList();

	/**
	 * Items added for the next draw only, by layer.
	 */
	private Map pendingItems = new TreeMap();

	/**
	 * The area drawn; everything until setBounds is called.
	 */
	private Rect bounds = new Rect(Integer.MIN_VALUE / 2, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2,
	        Integer.MAX_VALUE / 2);

	public AbstractLayer()
	{
		this(0, 0);
	}

	public AbstractLayer(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * The size given at construction, as a rectangle at the origin.
	 */
	public Rect getSize()
	{
		return new Rect(0, 0, width, height);
	}

	public void setBounds(Rect bounds)
	{
		this.bounds = bounds;
	}

	public void add(Actor actor)
	{
		actors.add(actor);
	}

	public void addActor(Actor actor)
	{
		add(actor);
	}

	public void addEffect(Actor actor)
	{
		add(actor);
	}

	public void addObject(Actor actor)
	{
		add(actor);
	}

	/**
	 * Draws the item in the given layer at the next draw only.
	 */
	public void add(TimeListener item, int layer)
	{
		Integer key = Integer.valueOf(layer);
		List items = (List) pendingItems.get(key);
		if (items == null)
		{
			items = new ArrayList();
			pendingItems.put(key, items);
		}
		items.add(item);
	}

	public void remove(Actor actor)
	{
		if (actors.remove(actor))
			actor.onRemove();
	}

	public void clear()
	{
		actors.clear();
		pendingItems.clear();
	}

	/**
	 * The actors, in the order they were added.
	 */
	public List getItems()
	{
		return actors;
	}

	/**
	 * Updates every actor; an actor whose isDone() is then false is removed and told so through
	 * onRemove(). Actors added during the pass are updated from the next pass on.
	 */
	public void update()
	{
		Object[] current = actors.toArray();
		for (int i = 0; i < current.length; i++)
		{
			Actor actor = (Actor) current[i];
			actor.update();
			if (!actor.isDone())
			{
				actors.remove(actor);
				actor.onRemove();
			}
		}
	}

	/**
	 * Draws what the actors show inside the bounds, plus the items added for this draw, layer by
	 * layer; alpha (0..1) is the time since the last update, for interpolation.
	 */
	public void advance(float alpha)
	{
		final TreeMap layers = new TreeMap(pendingItems);
		pendingItems = new TreeMap();
		IndexedCallback collector = new IndexedCallback()
		{
			public void invoke(TimeListener item, int layer)
			{
				Integer key = Integer.valueOf(layer);
				List items = (List) layers.get(key);
				if (items == null)
				{
					items = new ArrayList();
					layers.put(key, items);
				}
				items.add(item);
			}
		};
		Object[] current = actors.toArray();
		for (int i = 0; i < current.length; i++)
			((Actor) current[i]).collide(bounds, collector);
		for (Iterator it = layers.values().iterator(); it.hasNext();)
		{
			List items = (List) it.next();
			for (int i = 0; i < items.size(); i++)
				((TimeListener) items.get(i)).onTime(alpha);
		}
	}

	public void render(float alpha)
	{
		advance(alpha);
	}

	/**
	 * Actors in any of the mask's groups (getPriority() holds the groups an actor belongs to) whose
	 * space meets the box spanned by the two points.
	 */
	public List queryNodes(float x1, float y1, float x2, float y2, int mask)
	{
		List result = new ArrayList();
		for (int i = 0; i < actors.size(); i++)
		{
			Actor actor = (Actor) actors.get(i);
			if ((actor.getPriority() & mask) != 0
			        && actor.getSpace().intersectsBox(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2),
			                Math.max(y1, y2)))
				result.add(actor);
		}
		return result;
	}

	/**
	 * Actors in any of the mask's groups whose space meets the circle.
	 */
	public List queryEntities(int x, int y, int radius, int mask)
	{
		List result = new ArrayList();
		for (int i = 0; i < actors.size(); i++)
		{
			Actor actor = (Actor) actors.get(i);
			if ((actor.getPriority() & mask) != 0 && actor.getSpace().intersectsCircle(x, y, radius))
				result.add(actor);
		}
		return result;
	}

	public List getEntitiesInRange(int x, int y, int radius, int mask)
	{
		return queryEntities(x, y, radius, mask);
	}
}
