/*
 * Turns slider percentages 0 to 100 into a master volume of 0 to 1 on the menu host; view changes
 * are ignored.
 */
package unnamed;

class ScaledSliderListener implements CanvasListener
{
	final SoundOptionsPanel owner;

	ScaledSliderListener(SoundOptionsPanel panel)
	{
		owner = panel;
	}

	public void onZoom(float percent)
	{
		owner.menuHost.setMasterVolume(percent / 100);
	}

	public void onViewChanged(int x, int y, boolean pastThumb)
	{
	}
}
