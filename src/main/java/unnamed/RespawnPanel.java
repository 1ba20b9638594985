package unnamed;

/**
 * The middle panel of the respawn screen: a short hint that can be collapsed to one line,
 * expanded to the full text, and faded.
 */
public class RespawnPanel extends FocusableWindow {
	private static final String SHORT = "Choose your plane";
	private static final String LONG = "Choose your plane, team and perks,\nthen fly off when you are ready.";

	private final TextLabel text;
	private final WidgetContainer panel;

	public RespawnPanel(AltitudeGame game) {
		super(null, "respawn info");
		setActiveBorder(getDefaultBorder());
		panel = createRect(0, 0);
		panel.setSize(Layout.getDefaultSettings(), Layout.getServer());
		text = panel.addLabel(SHORT, Layout.getRenderer(), Layout.getErrorColor(), Layout.getVersion(),
				Layout.getVersion());
		relayout();
	}

	private void relayout() {
		text.applySize(text.getPreferredSize());
		panel.applySize(panel.getPreferredSize());
		applySize(getPreferredSize());
	}

	public void onEvent(KeyEventInfo event) {
	}

	/** Opacity of the text, 0 to 1. */
	public void setAlpha(float alpha) {
		text.setOpacity(Math.round(alpha * 100));
	}

	public void setExpanded(boolean expanded) {
		text.setText(expanded ? LONG : SHORT);
		relayout();
	}

	public void setCollapsed(boolean collapsed) {
		setExpanded(!collapsed);
	}
}
