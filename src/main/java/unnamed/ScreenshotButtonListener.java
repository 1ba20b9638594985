package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The bug report's "Take screenshot" button: the screen is captured as a JPEG and kept for the
 * report; the label beside the button says so.
 */
class ScreenshotButtonListener implements InputListener2 {
	final BugReportWindow owner;

	ScreenshotButtonListener(BugReportWindow owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() != UiEvent.BUTTON_CLICKED)
			return;

		try {
			BufferedImage image = ScreenCapture.captureImage(0, 0, 1024, 768, false);
			ExposedByteStream data = new ExposedByteStream();
			ImageIO.write(image, "jpg", data);
			data.flush();
			owner.pendingDialog = data;
			owner.screenshotLabel.setText("Screenshot attached (" + data.toByteArray().length / 1024 + " KB)");
		} catch (IOException e) {
			BugReportWindow.log.error(e, e);
			owner.pendingDialog = null;
			owner.screenshotLabel.setText("The screenshot failed.");
		}
		owner.screenshotLabel.setVisible(true);
		owner.screenshotLabel.applySize(owner.screenshotLabel.getPreferredSize());
	}
}
