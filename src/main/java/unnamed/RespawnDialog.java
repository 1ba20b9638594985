/*
 * Reads the seven flying bindings once, at construction, and writes them into one label as "title:
 * key" lines; key events reach the window but are ignored.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The left panel of the respawn screen: the controls to fly with, one line per binding.
 */
public class RespawnDialog extends FocusableWindow {
	private final TextLabel text;

	public RespawnDialog(AltitudeGame game, BindingVisitor settings) {
		super(null, "respawn left");
		setActiveBorder(getDefaultBorder());
		WidgetContainer panel = createRect(0, 0);
		panel.setSize(Layout.getDefaultSettings(), Layout.getServer());
		text = panel.addLabel("", Layout.getRenderer(), Layout.getErrorColor(), Layout.getVersion(),
				Layout.getVersion());
		ControlSettings controls = game.getOptions().getGameplay().getAltitudeControls();
		List bindings = Arrays.asList(new InputBinding[] { controls.up, controls.down, controls.left, controls.right,
				controls.firePrimary, controls.fireSecondary, controls.usePowerup });
		StringBuilder sb = new StringBuilder();
		// A newline goes only between entries, so seven bindings give six breaks and the last line
		// adds no empty row to the label's height.
		for (int i = 0; i < bindings.size(); i++) {
			InputBinding binding = (InputBinding) bindings.get(i);
			sb.append(binding.getTitle()).append(": ").append(binding.getKeyName());
			if (i < bindings.size() - 1)
				sb.append('\n');
		}
		text.setText(sb.toString());
		// Sized from the label outward: the label takes its preferred size first, so the panel and
		// then the window measure it at its new size.
		text.applySize(text.getPreferredSize());
		panel.applySize(panel.getPreferredSize());
		applySize(getPreferredSize());
	}

	public void onEvent(KeyEventInfo event) {
	}
}
