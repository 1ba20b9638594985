/*
 * Draws a unit circle: entering clears the bound texture, and each update emits 32 vertices at
 * angles π·i/16, one every 11.25 degrees, under primitive mode 2.
 */
package unnamed;

class CircleDrawer extends StageBase
{
    @Override
    public void onEnter()
    {
        GlRenderer.setTexture((Texture2) null);
    }

    @Override
    public void update()
    {
        final int steps = 16;
        GlRenderer.begin(2);
        for(int i = 0; i < steps * 2; i++)
        {
            GlRenderer.vertexFloat((float) Math.cos(Math.PI * (i / ((double) steps))), (float) Math.sin(Math.PI * (i / ((double) steps))));
        }
        GlRenderer.end();
    }
}
