/*
 * Draws the in-flight HUD for the local plane and a debug overlay using matrix-stack drawing
 * calls. renderHud anchors a column at (881, 15) and draws the powerup slot, health bar, boost bar
 * and stall bar, each helper wrapping its translations in pushMatrix and popMatrix so none leaks
 * into the next. Bars share one layout: a filled rectangle from (25, 5), up to 96 by 16 pixels,
 * then a white label sprite, then a highlight sprite moved by barOffset. Values come from the
 * game's Plane, sprites and fonts from the world's host.
 */
package unnamed;

public class HudRenderer
{
	private ChatPanel2 game;

	public HudRenderer(ChatPanel2 game)
	{
		this.game = game;
	}

	private AltitudeGame getWorld()
	{
		return game.getWorld();
	}

	/**
	 * Fill colours given as bytes converted to floats: a blue for the boost bar and an orange for
	 * the throttle part of the stall bar.
	 */
	private static final Color2 blueColor = new Color2(Color2.byteToFloat(48),
	        Color2.byteToFloat(48), Color2.byteToFloat(255));
	private static final Color2 warningColor = new Color2(
	        Color2.byteToFloat(255), Color2.byteToFloat(90), 0.0F);
	/**
	 * Offset from a bar's origin to where its highlight sprite is drawn.
	 */
	private static final Vector22 barOffset = new Vector22(28, 7);

	public void renderHud(float alpha)
	{
		// Bars are stacked 32 pixels apart: stall at y, boost at y + 32, health at y + 64, with
		// the powerup slot at (x + 63, y + 104).
		int x = 881, y = 15;
		ResourceManager vt = getWorld().getHost();

		// assets
		SpriteImage spriteHighlight = vt.getDescriptor("hud/highlight.png");
		SpriteImage spriteStallBar = vt.getDescriptor("hud/throttle.png");
		SpriteImage spriteBoostBar = vt.getDescriptor("hud/energy.png");
		SpriteImage spriteHealthBar = vt.getDescriptor("hud/health.png");

		// powerup
		Plane plane = game.getPlane();
		drawPowerupSlot(x + 63, y + 104);

		// health/shield
		drawSplitBar(x, y + 64, plane, spriteHighlight, spriteHealthBar);

		// boost
		drawThrottleBar(x, y + 32, alpha, plane, spriteHighlight, spriteBoostBar);

		// stall
		drawStallBar(x, y, plane, spriteHighlight, spriteStallBar);
	}

	private void drawStallBar(int x, int y, Plane plane, SpriteImage spriteHighlight,
	        SpriteImage spriteStallBar)
	{
		GlRenderer.pushMatrix();
		{
			GlRenderer.translate(x, y);

			// size
			if (!plane.isStalled())
			{
				// Width follows the throttle ratio, e.g. 0.5 gives 48 pixels; the fill is left out
				// entirely while stalled.
				int px = Math.round(96.0F * plane.getThrottleRatio());
				px = (int) (MathUtil.clamp(px, 0, 96));
				GlRenderer.setColor(warningColor);
				GlRenderer.fillRectExact(25, 5, px, 16);
			}

			// text
			GlRenderer.setColor(Color2.WHITE);
			spriteStallBar.drawAll();

			// big highlight and stall label
			GlRenderer.translateBy(barOffset);
			spriteHighlight.drawAll();

			if (plane.isStalled())
			{
				Font2 font2 = getWorld().getHost().getAsset(
				        FontPreset.Verdana_11_bold_outline);
				GlRenderer.setColor(Color2.RED);
				// Undoes the barOffset shift so the STALL text is placed relative to the bar
				// origin, at (73, 12).
				GlRenderer.translate(-barOffset.x, -barOffset.y);
				font2.drawAligned("STALL", (int) 80 - 7, 12, 3);
			}
		}
		GlRenderer.popMatrix();
	}

	// bar length is the interpolated value scaled to 96 pixels, clamped to [0, 96]
	private void drawThrottleBar(int x, int y, float alpha, Plane plane,
	        SpriteImage spriteHighlight, SpriteImage spriteBoostBar)
	{
		int px;
		// Example: fuel 50, offset value 10, alpha 0.5 and max 100 give 96 * 55 / 100 = 52.8,
		// rounded to 53 pixels.
		px = Math.round(96.0F * (plane.getFuelLevel() + alpha * plane.getLabelOffsetValue())
		        / plane.getMaxAltitude());
		px = (int) MathUtil.clamp(px, 0, 96);

		GlRenderer.pushMatrix();
		{
			// size
			GlRenderer.translate(x, y);
			GlRenderer.setColor(blueColor);
			GlRenderer.fillRectExact(25, 5, px, 16);

			// text
			GlRenderer.setColor(Color2.WHITE);
			spriteBoostBar.drawAll();

			// big highlight
			GlRenderer.translateBy(barOffset);
			spriteHighlight.drawAll();
		}
		GlRenderer.popMatrix();
	}

	private void drawSplitBar(int x, int y, Plane plane, SpriteImage spriteBoostBackground,
	        SpriteImage spriteBoostBar)
	{
		// realPx keeps the unrounded health width so its rounding remainder can be handed to the
		// pending segment.
		float realPx = 96.0F * plane.getCurrentHealth() / plane.getMaxHealth();
		int realPxi = Math.round(realPx);
		int px0 = MathUtil.clamp(realPxi, 0, 96);
		// The grey pending segment starts where the health segment ends. Example with max health
		// 100: health 50.3 gives realPx 48.288 and px0 48; a pending delta of 10 gives 9.6 +
		// 0.288, rounded to 10, so the two end at 58 pixels.
		int px1 = Math.round(96.0F * plane.getPendingHealthDelta() / plane.getMaxHealth()
		        + (realPx - px0));
		// Clamping to 96 - px0 keeps both segments together inside the 96-pixel bar.
		px1 = (int) MathUtil.clamp(px1, 0, (96 - px0));

		GlRenderer.pushMatrix();
		{
			// size
			GlRenderer.translate(x, y);
			// The health segment takes its colour from the health ratio; the pending segment is a
			// fixed grey.
			applyHealthTint(plane.getHealthRatio());
			GlRenderer.fillRectExact(25, 5, px0, 16);
			GlRenderer.setColorRgb(0.6F, 0.6F, 0.6F);
			GlRenderer.fillRectExact(25 + px0, 5, px1, 16);

			// text
			GlRenderer.setColor(Color2.WHITE);
			spriteBoostBar.drawAll();

			// big highlight
			GlRenderer.translateBy(barOffset);
			spriteBoostBackground.drawAll();
		}
		GlRenderer.popMatrix();
	}

	public static void applyHealthTint(float healthRatio)
	{
		// (r, g, b) = (1, 0, 0) where d < 0.15
		// (0, 1, 0) where d > 0.9
		// t = (d - dmin) / (dmax - dmin)
		float t = (healthRatio - 0.15F) / 0.75F;
		if (t < 0)
			t = 0;
		else if (t > 1.0F)
			t = 1.0F;
		float c0 = 1.0F - t; // red
		float c1 = t; // green
		GlRenderer.setColorRgb(gammaCurve(c0), gammaCurve(c1), 0);
	}

	// C(x) = x^0.3
	private static float gammaCurve(float x)
	{
		// For x in [0, 1] this never lowers a value and keeps 0 and 1 fixed, so blended colours
		// stay brighter than a linear ramp.
		return (float) Math.pow(x, 0.3);
	}

	private void drawPowerupSlot(int x, int y)
	{
		GlRenderer.pushMatrix();
		{
			final int containerRadius = 50;
			GlRenderer.translate(x, y);

			PowerUp item = game.getPlane().getCarriedItem();
			// Half the container radius, 25, is both the offset to the slot centre and the base
			// size the item is fitted to.
			float scale = Math.round(containerRadius / 2.0F);
			GlRenderer.translate(scale, scale);

			// An empty slot is drawn at 30% opacity; this colour is still current when the
			// container and item are drawn.
			if (item == null)
				GlRenderer.setColorRgba(1.0F, 1.0F, 1.0F, 0.3F);
			else
				GlRenderer.setColorRgba(1.0F, 1.0F, 1.0F, 1.0F);

			SpriteImage spriteContainer = this.getWorld().getHost()
			        .getDescriptor("planes/powerup/container_2.png");

			// background
			GlRenderer.pushMatrix();
			{
				GlRenderer.scaleUniform(1.3F);
				// After scaling by 1.3, shifting back by half the sprite size centres the
				// container on the slot centre.
				GlRenderer.translate(-spriteContainer.getWidth() / 2,
				        -spriteContainer.getHeight() / 2);
				spriteContainer.drawAll();
			}
			GlRenderer.popMatrix();

			if (item != null)
			{
				// Scales the item so its radius2 spans 22 pixels (25 - 3), e.g. radius2 44 gives a
				// scale of 0.5.
				float scale2 = (scale - 3.0F) / item.getRadius2();

				// item
				GlRenderer.pushMatrix();
				{
					GlRenderer.scaleUniform(scale2);
					item.snapZ(0.0F);
				}
				GlRenderer.popMatrix();
			}
		}
		GlRenderer.popMatrix();
	}

	public void drawDebugOverlay()
	{
		// Each row is drawn at y = lineHeight * priority and priority drops by one per row, so
		// rows start at y 225 and move toward smaller y; the bare priority-- statements leave
		// blank rows.
		int lineHeight = 15;

		Font2 font2 = getWorld().getHost().getAsset(FontPreset.Verdana_11_bold_outline);

		// Labels
		GlRenderer.setColor(Color2.WHITE);
		font2.drawAligned("debug enabled: press C to toggle", 512, 444, 3);

		GlRenderer.pushMatrix();
		{
			GlRenderer.translate(790.0F, 390.0F);

			IntersectableVolume renderer = this.game.getScene().getVisibleVolume();
			int priority = 15;
			font2.drawText("version: " + getWorld().getLocalVersion(), 0, lineHeight * priority--);
			font2.drawText("debug toggle: " + ChatPanel2.debugToggle,
			        0, lineHeight * priority--);
			StatsTracker stats = getWorld().getStatsTracker();
			// Rates are divided by 1024 and shown with two decimals, e.g. 2048 gives 2 KB/sec.
			String transferC = ""
			        + NumberFormats.formatDecimal(stats.getRateC() / 1024.0F, 2)
			        + " KB/sec";
			String transferD = ""
			        + NumberFormats.formatDecimal(stats.getRateD() / 1024.0F, 2)
			        + " KB/sec";
			font2.drawText("in: (" + stats.getRateA() + ") " + transferC, 0, lineHeight * priority--);
			font2.drawText("out: (" + stats.getRateB() + ") " + transferD, 0, lineHeight * priority--);
			ServerLoadState nownyouarethelord = getWorld().getWorldState();
			font2.drawText("NE, event resend: "
			        + nownyouarethelord.getSyncHandle().getEventQueue().getResendCount(), 0,
			        lineHeight * priority--);
			font2.drawText("playerID: " + game.getPlayerId(), 0, lineHeight * priority--);
			font2.drawText("alive: " + game.isAlive(), 0, lineHeight * priority--);
			// The vx row is present only while alive, so every later row moves by one when the
			// plane is dead.
			if (game.isAlive())
				font2.drawText("vx: " + game.getPlane().getMovement().x, 0, lineHeight * priority--);
			priority--;

			// timing
			FrameTimer timer = getWorld().getScreen().getRenderer();
			font2.drawText("FPS: " + NumberFormats.padWithZeros((int) timer.getFps(), 1), 0, lineHeight
			        * priority--);
			font2.drawText(
			        "update: "
			                + NumberFormats.formatDecimal(getWorld().getAverageFrameTime(), 4), 0, lineHeight * priority--);
			priority--;
			font2.drawText(
			        "cycle: "
			                + NumberFormats.formatDecimal(timer.getFrameTime(), 4), 0, lineHeight * priority--);
			double sleepDuration = timer.getUpdateTime();
			double logicDuration = timer.getRenderTime();
			double renderDuration = timer.getInputTime();
			double bufferDuration = timer.getSwapTime();
			double totalDuration = sleepDuration + logicDuration + renderDuration + bufferDuration;
			font2.drawText(
			        "sleep: "
			                + NumberFormats.formatDecimal(sleepDuration, 4), 0, lineHeight * priority--);
			font2.drawText(
			        "logic: "
			                + NumberFormats.formatDecimal(logicDuration, 4), 0, lineHeight * priority--);
			font2.drawText(
			        "render: "
			                + NumberFormats.formatDecimal(renderDuration, 4), 0, lineHeight * priority--);
			font2.drawText(
			        "buffer: "
			                + NumberFormats.formatDecimal(bufferDuration, 4), 0, lineHeight * priority--);

			// Each share is a percentage of the summed durations, e.g. 2, 6, 10 and 2 give
			// 10/30/50/10; if all are 0 the division yields NaN, which Math.round turns into 0.
			String sleepPercent = NumberFormats.padWithZeros(
			        (int) Math.round(100 * sleepDuration / totalDuration), 2);
			String logicPercent = NumberFormats.padWithZeros(
			        (int) Math.round(100 * logicDuration / totalDuration), 2);
			String renderPercent = NumberFormats.padWithZeros(
			        (int) Math.round(100 * renderDuration / totalDuration), 2);
			String bufferPercent = NumberFormats.padWithZeros(
			        (int) Math.round(100 * bufferDuration / totalDuration), 2);
			font2.drawText("s/l/r/b: " + sleepPercent + "/" + logicPercent
			        + "/" + renderPercent + "/" + bufferPercent, 0, lineHeight
			        * priority--);
			priority--;

			font2.drawText("entities: " + renderer.getEntityCount(), 0, lineHeight * priority--);
			font2.drawText("drawn: " + renderer.getDrawnCount(), 0, lineHeight * priority--);

			// nuons
			ObjectRegistry nuContainer = nownyouarethelord.getSynchronizer();
			int serverCount = nuContainer.countPrimarySlots();
			int localCount = nuContainer.countSecondarySlots();
			int totalCount = nuContainer.getEntryCount();
			String nuonText = "nuons: ";
			// Shown count is server plus local slots minus entries, e.g. s=5, a=3, t=6 shows 2.
			nuonText += (serverCount + localCount) - totalCount;
			nuonText += " [s=" + serverCount + ", t=" + totalCount + ", a="
			        + localCount + "]";
			font2.drawText(nuonText, 0, lineHeight * priority--);

			priority--;

		}
		GlRenderer.popMatrix();

		// Movement and velocity are drawn as green lines ten times their length, followed by
		// position, movement, squared speed, speed and speed as a fraction of max speed.
		if (game.isAlive())
		{
			GlRenderer.pushMatrix();
			{
				GlRenderer.translate(480.0F, 0.0F);
				Plane plane = game.getPlane();
				GlRenderer.setColor(Color2.GREEN);
				ShapeRenderer.drawLine(new Vector22(50, 200), plane.getMovement(),
				        plane.getMovement().length() * 10);
				ShapeRenderer.drawLine(new Vector22(50, 50), plane.getVelocity(),
				        plane.getVelocity().length() * 10);
				GlRenderer.setColor(Color2.WHITE);
				font2.drawText("" + (int) plane.getPosition().x + "," + (int) plane.getPosition().y, 200, 10);
				font2.drawText(""
				        + NumberFormats.formatDecimal(plane.getMovement().x, 1)
				        + ","
				        + NumberFormats.formatDecimal(plane.getMovement().y, 1), 200, 30);
				font2.drawText(""
				        + NumberFormats.formatDecimal(plane.speedSquared, 1), 200, 50);
				font2.drawText(""
				        + NumberFormats.formatDecimal(
				                MathUtil.sqrt(plane.speedSquared), 1), 200, 70);
				font2.drawText(""
				        + NumberFormats.formatDecimal(MathUtil.sqrt(plane.speedSquared)
				                / plane.getMaxSpeed(), 1), 200, 90);
			}
			GlRenderer.popMatrix();
		}
	}
}
