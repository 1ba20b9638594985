package unnamed;

/**
 * Editor handle of a hoop (Entity2): moved, turned and layered like the hoop itself, and drawn as
 * the hoop.
 */
public class ObjectTypeA extends Descriptor implements TimeListener
{
	public ObjectTypeA(LevelEditor editor, Entity2 hoop)
	{
		super(editor, hoop);
		super.setPosition(hoop.getLocation());
		super.setRotation(Math.round(hoop.getTransform().rotation));
		super.setLayer(hoop.getLayer());
	}

	public Entity2 getHoop()
	{
		return (Entity2) target;
	}

	public String getName()
	{
		return "Hoop";
	}

	public Descriptor copy()
	{
		// The copy goes through XML, so the new descriptor gets its own hoop.
		Entity2 copy = (Entity2) XmlUtil.copy(getHoop(),
				new HoopSerializer(editor.getApp().getExportDir(), editor.getSettings()));
		return new ObjectTypeA(editor, copy);
	}

	public void setPosition(Vector22 v)
	{
		super.setPosition(v);
		getHoop().setLocation(Math.round(v.x), Math.round(v.y));
	}

	public void setRotation(int degrees)
	{
		super.setRotation(degrees);
		TransformState transform = new TransformState(getHoop().getTransform());
		transform.rotation = degrees;
		getHoop().setTransform(transform);
	}

	public void setLayer(int layer)
	{
		super.setLayer(layer);
		getHoop().setLayer(layer);
	}

	public void onTime(float alpha)
	{
		getHoop().render(alpha);
	}
}
