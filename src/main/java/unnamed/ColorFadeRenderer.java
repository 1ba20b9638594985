package unnamed;

/**
 * End of a tinted range: drawing goes back to untinted colours.
 */
class ColorFadeRenderer implements TimeListener
{
	final TintedFill owner;

	ColorFadeRenderer(TintedFill owner)
	{
		this.owner = owner;
	}

	public void onTime(float elapsed)
	{
		GlRenderer.setColorOverride(null);
	}
}
