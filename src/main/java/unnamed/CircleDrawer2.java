package unnamed;

/**
 * A filled unit disc around the origin (a fan of 32 slices), for compiling into a display list.
 */
class CircleDrawer2 extends StageBase
{
	@Override
	public void onEnter()
	{
		GlRenderer.setTexture((Texture2) null);
	}

	@Override
	public void update()
	{
		final int steps = 32;
		GlRenderer.begin(org.lwjgl.opengl.GL11.GL_TRIANGLE_FAN);
		GlRenderer.vertexFloat(0, 0);
		for (int i = 0; i <= steps; i++)
		{
			double a = 2 * Math.PI * i / steps;
			GlRenderer.vertexFloat((float) Math.cos(a), (float) Math.sin(a));
		}
		GlRenderer.end();
	}
}
