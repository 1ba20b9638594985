package unnamed;

/**
 * Runnable that invalidates and repaints the panel's frame, then packs and centers it.
 */
class RepaintTask implements Runnable {
	final DriverProblemFrame panel;

	RepaintTask(DriverProblemFrame panel) {
		this.panel = panel;
	}

	public void run() {
		this.panel.frame.invalidate();
		this.panel.frame.repaint();
		this.panel.packAndCenter();
	}
}
