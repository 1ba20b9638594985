package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The map editor's handle on one map entity (a "luon"): where it sits, its layer and rotation,
 * the property fields shown for it, and how it is picked and drawn in the editor view. Subclasses
 * exist per entity type and are built by reflection with (LevelEditor, entity).
 */
public abstract class Descriptor extends Actor
{
	protected final LevelEditor editor;

	/**
	 * The described map entity.
	 */
	protected final Actor target;

	private final Vector22 position = new Vector22();
	private int rotation;
	private int layer;
	private Team team;
	private final List children = new ArrayList();

	public Descriptor(LevelEditor editor, Actor target)
	{
		this.editor = editor;
		this.target = target;
		Rect space = target.getSpace();
		if (space != null)
			position.set((space.left + space.right) / 2.0F, (space.top + space.bottom) / 2.0F);
	}

	/**
	 * A new descriptor of a copy of the entity, for duplicating and placing.
	 */
	public abstract Descriptor copy();

	public Descriptor createCopy()
	{
		return copy();
	}

	public Actor getActor()
	{
		return target;
	}

	/**
	 * The name shown for the entity type.
	 */
	public String getName()
	{
		return target.getClass().getSimpleName();
	}

	public Vector22 getPosition()
	{
		return position;
	}

	public void setPosition(Vector22 v)
	{
		position.set(v);
	}

	public void setRotation(int degrees)
	{
		rotation = degrees;
	}

	public int getLayer()
	{
		return layer;
	}

	public void setLayer(int layer)
	{
		this.layer = layer;
	}

	public void setLayer(Integer layer)
	{
		setLayer(layer.intValue());
	}

	protected void setTeam(Team team)
	{
		this.team = team;
	}

	public Team getTeam()
	{
		return team;
	}

	/**
	 * Sort key in the descriptor lists: the layer.
	 */
	public float getScore()
	{
		return layer;
	}

	/**
	 * The area the entity covers, used for picking and the selection box.
	 */
	public Rect getBounds()
	{
		return target.getSpace();
	}

	/**
	 * Adds a property field or an edit handle belonging to this descriptor.
	 */
	protected void addChild(Object child)
	{
		children.add(child);
	}

	/**
	 * The property fields (SettingField) shown in the properties panel.
	 */
	public List getProperties()
	{
		List fields = new ArrayList();
		for (int i = 0; i < children.size(); i++)
			if (children.get(i) instanceof SettingField)
				fields.add(children.get(i));
		return fields;
	}

	/**
	 * Values edited in their own editor (name -> value), such as nested views; none by default.
	 */
	public Map getEditableValues()
	{
		return new LinkedHashMap();
	}

	public TransformState getTransform()
	{
		return new TransformState(position.copy(), 1.0F, rotation, false, false);
	}

	public void setTransform(TransformState transform)
	{
		handleOrder(transform);
	}

	/**
	 * Applies a transform: the offset becomes the position and the rotation is taken over.
	 */
	public void handleOrder(TransformState order)
	{
		setPosition(order.offset);
		setRotation(Math.round(order.rotation));
	}

	public boolean isDuplicable()
	{
		return true;
	}

	public boolean isReplaceable()
	{
		return true;
	}

	/**
	 * Locked descriptors keep their size and rotation in the transform handles.
	 */
	public boolean isLocked()
	{
		return false;
	}

	public boolean isDisabled()
	{
		return false;
	}

	protected Set getSelection()
	{
		return editor.selection;
	}

	/**
	 * Puts this descriptor, moved to the placement point, into the layer that draws pending
	 * placements when it shows in the viewport.
	 */
	public void applyPlacement(Rect viewport, AbstractLayer layer)
	{
		if (viewport.intersects(getBounds()))
			layer.add(this);
	}

	/**
	 * Reports this descriptor to the callback, in its layer, when its bounds meet the area and it
	 * draws itself.
	 */
	public void collectHits(Rect area, IndexedCallback callback)
	{
		if (this instanceof TimeListener && getBounds().intersects(area))
			callback.invoke((TimeListener) this, layer);
	}

	public void collide(Rect area, IndexedCallback callback)
	{
		collectHits(area, callback);
	}

	public void update()
	{
	}

	/**
	 * Descriptors stay in the editor's layer until it is rebuilt.
	 */
	public boolean isDone()
	{
		return true;
	}

	public int getPriority()
	{
		return 0;
	}

	public int getId()
	{
		return 0;
	}

	public void attach(Actor actor)
	{
	}

	public void destroy()
	{
	}

	public Rect getSpace()
	{
		return getBounds();
	}

	/**
	 * Descriptors are rebuilt often (the editor's getLuons makes new ones each time); two are the
	 * same when they describe the same entity.
	 */
	public boolean equals(Object other)
	{
		return other instanceof Descriptor && ((Descriptor) other).target == target;
	}

	public int hashCode()
	{
		return System.identityHashCode(target);
	}

	public String toString()
	{
		return getName() + " " + position;
	}
}
