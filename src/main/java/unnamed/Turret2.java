/*
 * Wraps a Turret so that the descriptor's position, layer and rotation setters also update the
 * turret. The constructor adds aim and range handles plus three setting fields. The filter
 * dialog's checkboxes decide whether each tick also updates the turret, draws the arc and draws
 * the collision fill or outline. A disabled descriptor draws nothing.
 */
package unnamed;

/**
 * Editor descriptor for a Turret. Each tick it draws the turret, and also its firing arc and
 * collision outline.
 */
public class Turret2 extends Descriptor implements TimeListener
{
	public Turret2(LevelEditor editor, Turret turret)
	{
		super(editor, turret);
		setTeam(getTurret().getTeam2());
		setPosition(getTurret().transformedBase());
		// super.setLayer is called instead of the override, because the turret already holds this
		// layer.
		super.setLayer(turret.getLayer());
		addChild(new TurretAimHandle(this));
		addChild(new TurretRangeHandle(this));
		addChild(new SettingField(this,
			new FloatSettingItem(this, "Turn Left", turret)
		));
		addChild(new SettingField(this,
			new SliderSetting(this, "Turn Right", turret)
		));
		addChild(new SettingField(this,
			new MaxDistanceSetting(this, "Max Distance", turret)
		));
	}

	@Override
	public String getName()
	{
		return "Turret";
	}

	@Override
	public Descriptor copy()
	{
		// The turret is copied through XML with a definition built from the export directory and
		// settings. The new descriptor wraps that copy.
		Turret copy = (Turret)XmlUtil.copy(getTurret(), new TurretDefinition(
				editor.getApp().getExportDir(), editor.getSettings()
			));
		return new Turret2(editor, copy);
	}

	@Override
	public void setPosition(Vector22 v)
	{
		super.setPosition(v);
		// The turret stores whole coordinates, so positions are rounded: 10.5 becomes 11 and -10.5
		// becomes -10.
		getTurret().setPosition(Math.round(v.x), Math.round(v.y));
		getTurret().refreshTransform();
	}

	@Override
	public void setLayer(int layer)
	{
		super.setLayer(layer);
		getTurret().setLayer(layer);
	}

	@Override
	public void setRotation(int degrees)
	{
		super.setRotation(degrees);
		getTurret().setAngle2(degrees);
	}

	@Override
	public void handleOrder(TransformState order)
	{
		TransformState realOrder = new TransformState(order);
		// Only the copy's offset is normalized before it is combined into the orientation. The
		// original offset is still used as the position.
		realOrder.offset.normalize();
		getTurret().setOrientation(getTurret().getOrientation().combine(realOrder));
		setPosition(order.offset);
	}

	@Override
	public void collectHits(Rect area, IndexedCallback cb)
	{
		if (getTurret().getBounds().intersects(area))
		{
			cb.invoke(this, getTurret().getPriority());
		}
	}

	private Turret getTurret()
	{
		return (Turret)target;
	}

	public void onTime(float seconds)
	{
		if (isDisabled())
			return;
		FilterDialog filterDialog = editor.getFilterDialog();
		if (filterDialog.specialBox.isSelected())
		{
			getTurret().update(seconds);
			// The firing arc is drawn only for a selected turret.
			if (getSelection().contains(this))
			{
				GlRenderer.setColorRgba(0, 1, 0, 0.18f);
				float gunAngle = getTurret().getGunAngle();
				float left = -getTurret().getLeftArc();
				float right = getTurret().getRightArc();
				float range = getTurret().getRange();
				float cx = getTurret().transformedBase().x;
				float cy = getTurret().transformedBase().y;
				// 9 = GL_POLYGON
				GlRenderer.begin(9);
				GlRenderer.vertexFloat(cx, cy);

				// Nine points fan from -leftArc to rightArc, so left -40 and right 40 step by 10.
				// If left exceeds right, only the centre vertex is emitted. x uses sin and y uses
				// cos.
				for (int i = 0; left <= right && i <= 8; i++)
				{
					float r = left + (right - left) * i / 8;
					GlRenderer.vertexFloat(
						cx + MathUtil.sin(gunAngle + r) * range,
						cy + MathUtil.cos(gunAngle + r) * range
					);
				}
				GlRenderer.end();
			}
		}

		// The turret is rendered whether or not the special box is ticked. Only the update and the
		// arc depend on it.
		getTurret().render(seconds);
		boolean fill = filterDialog.collisionFillBox.isSelected();
		boolean outline = filterDialog.collisionOutlineBox.isSelected();
		if (outline || fill)
		{
			GlRenderer.pushMatrix();
			// The outline points are relative to the transformed base, so the translation is
			// wrapped in a push and pop.
			GlRenderer.translateBy(getTurret().transformedBase());
			Vector22[] poly = getTurret().getOutline();
			if (fill)
			{
				GlRenderer.setColorRgba(1, 0, 0, 0.25f);
				GlRenderer.drawStrip(poly);
			}
			if (outline)
			{
				GlRenderer.setColor(Color2.RED);
				GlRenderer.drawPoints(poly);
			}
			GlRenderer.popMatrix();
		}
	}
}
