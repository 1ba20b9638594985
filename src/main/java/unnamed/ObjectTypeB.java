/*
 * Keeps the descriptor and its LabeledPolygon in step: the constructor copies the objective's
 * position and angle into the descriptor, and each setter updates the descriptor first, then
 * writes the value into the objective.
 */
package unnamed;

/**
 * Editor handle of an objective marker (LabeledPolygon): its position, its direction and its name,
 * drawn as its outline.
 */
public class ObjectTypeB extends Descriptor implements TimeListener
{
	public ObjectTypeB(LevelEditor editor, LabeledPolygon objective)
	{
		super(editor, objective);
		super.setPosition(objective.getPosition());
		super.setRotation(Math.round(objective.getAngle()));
		addChild(new SettingField(this, new StringSettingItem(this, "Name", objective)));
	}

	public LabeledPolygon getObjective()
	{
		return (LabeledPolygon) target;
	}

	public String getName()
	{
		return "Objective";
	}

	public Descriptor copy()
	{
		// The copy goes through XML with ObjectiveCodec, so the new descriptor gets its own
		// objective.
		LabeledPolygon copy = (LabeledPolygon) XmlUtil.copy(getObjective(), new ObjectiveCodec(editor.getSettings()));
		return new ObjectTypeB(editor, copy);
	}

	public void setPosition(Vector22 v)
	{
		super.setPosition(v);
		// The position is rounded to whole units, e.g. (10.6, 3.2) becomes (11, 3).
		getObjective().getPosition().set(Math.round(v.x), Math.round(v.y));
	}

	public void setRotation(int degrees)
	{
		super.setRotation(degrees);
		getObjective().setAngle2(degrees);
	}

	public void onTime(float alpha)
	{
		getObjective().onTime(0.0F);
	}
}
