/*
 * Keeps an editor handle in step with the team base it stands for. The constructor copies the
 * base's offset, its rotation rounded to whole degrees, its layer and its team into the handle.
 * Each setter updates the handle first and then writes the same value back to the base. Drawing
 * each frame is left to the base's own render.
 */
package unnamed;

/**
 * Editor handle of a team base (BaseTarget): its team, position, rotation and layer, drawn as the
 * base.
 */
public class BaseGeometry extends Descriptor implements TimeListener
{
	public BaseGeometry(LevelEditor editor, BaseTarget base)
	{
		super(editor, base);
		super.setPosition(base.getTransformation().offset);
		super.setRotation(Math.round(base.getTransformation().rotation));
		super.setLayer(base.getLayerIndex());
		super.setTeam(base.getTeam());
		addChild(new MainMenuScreen2(this));
	}

	public BaseTarget getBase()
	{
		return (BaseTarget) target;
	}

	public String getName()
	{
		return "Base";
	}

	public Descriptor copy()
	{
		BaseTarget copy = (BaseTarget) XmlUtil.copy(getBase(),
				new TeamBase(editor.getApp().getExportDir(), editor.getSettings()));
		return new BaseGeometry(editor, copy);
	}

	public void setPosition(Vector22 v)
	{
		super.setPosition(v);
		TransformState transform = new TransformState(getBase().getTransformation());
		// The base stores whole-unit offsets, so a drag to (10.6, -3.4) stores (11, -3).
		transform.offset = new Vector22(Math.round(v.x), Math.round(v.y));
		getBase().setTransformation(transform);
	}

	public void setRotation(int degrees)
	{
		super.setRotation(degrees);
		TransformState transform = new TransformState(getBase().getTransformation());
		transform.rotation = degrees;
		getBase().setTransformation(transform);
	}

	public void setLayer(int layer)
	{
		super.setLayer(layer);
		getBase().setLayerIndex(layer);
	}

	protected void setTeam(Team team)
	{
		super.setTeam(team);
		getBase().setTeam(team);
	}

	public void onTime(float alpha)
	{
		getBase().render(alpha);
	}
}
