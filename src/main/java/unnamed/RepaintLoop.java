package unnamed;

/**
 * Repaint loop that redraws the canvas at its frame rate.
 */
class RepaintLoop implements Runnable
{
	final EditorCanvas canvas;

	RepaintLoop(EditorCanvas canvas)
	{
		this.canvas = canvas;
	}

	public void run()
	{
		while (true)
		{
			canvas.repaint();
			// This is integer division, so 60 fps sleeps 16 ms; a rate of zero throws.
			ThreadUtil.sleep(1000 / canvas.getFps());
		}
	}
}
