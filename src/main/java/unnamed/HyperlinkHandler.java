package unnamed;

import javax.swing.ToolTipManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens a clicked link of the driver help text in the browser. While the mouse is over a link its
 * address shows as a tooltip at once; leaving the link restores the tooltip delays read when
 * DriverProblemFrame was loaded.
 */
class HyperlinkHandler implements HyperlinkListener {
	final DriverProblemFrame owner;

	HyperlinkHandler(DriverProblemFrame owner) {
		this.owner = owner;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			AltitudeGame.openUrl(e.getDescription());
		} else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
			ToolTipManager.sharedInstance().setInitialDelay(0);
			ToolTipManager.sharedInstance().setReshowDelay(0);
			ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
			owner.infoPane.setToolTipText(e.getDescription());
		} else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
			owner.infoPane.setToolTipText(null);
			ToolTipManager.sharedInstance().setInitialDelay(DriverProblemFrame.initialDelay);
			ToolTipManager.sharedInstance().setReshowDelay(DriverProblemFrame.reshowDelay);
			ToolTipManager.sharedInstance().setDismissDelay(DriverProblemFrame.dismissDelay);
		}
	}
}
