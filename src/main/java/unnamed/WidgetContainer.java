package unnamed;

import java.util.List;

/**
 * The add helpers each create a child, place it at (x, y), attach it and return it.
 */
public class WidgetContainer extends Widget {
	/**
	 * Containers start visible, non-propagating and sized to their preferred size.
	 */
	public WidgetContainer() {
		setVisible(true);
		propagating = false;
		applySize(getPreferredSize());
	}

	public TextField addButton(String s, int x, int y) {
		TextField i = new TextField(s);
		i.setLocation(x, y);
		addChild(i);
		return i;
	}

	public TextField addButton(String model, List iters, List ctfs, int x, int y) {
		TextField i = new TextField(model, iters, ctfs);
		i.setLocation(x, y);
		addChild(i);
		return i;
	}

	public WidgetContainer addContainer(int x, int y) {
		WidgetContainer ByteContainer = new WidgetContainer();
		ByteContainer.setLocation(x, y);
		addChild(ByteContainer);
		return ByteContainer;
	}

	public LabelComponent addLabel(String s, int x, int y) {
		LabelComponent l = new LabelComponent(s);
		l.setLocation(x, y);
		addChild(l);
		return l;
	}

	public LabelComponent addLabel(String s, List iters, List ctfs, int x, int y) {
		LabelComponent l = new LabelComponent(s, iters, ctfs);
		l.setLocation(x, y);
		addChild(l);
		return l;
	}

	public ToggleOption addToggle(String s, int x, int y) {
		ToggleOption t = new ToggleOption(s);
		t.setLocation(x, y);
		addChild(t);
		return t;
	}

	public WidgetContainer addSpacer(int x, int y) {
		WidgetContainer spacer = new WidgetContainer();
		spacer.setLocation(x, y);
		addChild(spacer);
		return spacer;
	}

	public TextLabel addTextLabel(String text, Font2 font, Color2 color, int x, int y) {
		TextLabel textLabel = new TextLabel(text, font, color);
		textLabel.setLocation(x, y);
		addChild(textLabel);
		return textLabel;
	}

	/**
	 * Focus questions are passed up to the parent. A detached container always answers false.
	 */
	public boolean hasFocus() {
		if(parent != null)
			return parent.containsFocus(this);

		return false;
	}

	public boolean containsFocus(UiComponent element) {
		if(parent != null)
			return parent.containsFocus(element);

		return false;
	}

	public boolean requestFocusFor(UiComponent element) {
		if(parent != null)
			return parent.requestFocusFor(element);

		return false;
	}

	/**
	 * Never consumes a key.
	 */
	public boolean handleKey(int key) {
		return false;
	}
}
