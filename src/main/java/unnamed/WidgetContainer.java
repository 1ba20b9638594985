/*
 * A widget that holds child widgets. Its builder methods each make one child, set its location to
 * x, y, add it and return it for further setup, and many other methods are aliases that forward to
 * those. Focus questions and requests are passed up the parent chain, and a container with no
 * parent answers false.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;

public class WidgetContainer extends Widget {
	/**
	 * Starts visible, with propagation off, sized to its preferred size before any child is added.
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

	/**
	 * Builds the same thing as addContainer: an empty nested container at x, y.
	 */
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

	public TextField createButton(String s, int x, int y) {
		return addButton(s, x, y);
	}

	public LabelComponent createLabel(String s, int x, int y) {
		return addLabel(s, x, y);
	}

	public TextLabel createLabel(String text, Font2 font, Color2 color, int x, int y) {
		return addTextLabel(text, font, color, x, y);
	}

	public WidgetContainer createPanel(int x, int y) {
		return addContainer(x, y);
	}

	public void addComponent(UiComponent child) {
		addChild(child);
	}

	public LabelComponent addLabelComponent(String s, int x, int y) {
		return addLabel(s, x, y);
	}

	public TextLabel addLabel(String text, Font2 font, Color2 color, int x, int y) {
		return addTextLabel(text, font, color, x, y);
	}

	/**
	 * Adds a text-less label drawn with the given skin, such as a separator line.
	 */
	public LabelComponent addSeparator(String s, List layers, List constraints, int x, int y) {
		// Same as the list-based addLabel; the layers and constraints lists go straight to
		// LabelComponent.
		LabelComponent l = new LabelComponent(s, layers, constraints);
		l.setLocation(x, y);
		addChild(l);
		return l;
	}

	public LabelComponent addStyledLabel(String s, List layers, List constraints, int x, int y) {
		return addSeparator(s, layers, constraints, x, y);
	}

	public TextLabel addLabeled(String text, Font2 font, Color2 color, int x, int y) {
		return addTextLabel(text, font, color, x, y);
	}

	public ToggleOption addCheckBox(String s, int x, int y) {
		return addToggle(s, x, y);
	}

	public WidgetContainer createRect(int x, int y) {
		return addContainer(x, y);
	}

	public StripedBar addProgressBar(int x, int y) {
		StripedBar bar = new StripedBar();
		bar.setLocation(x, y);
		addChild(bar);
		return bar;
	}

	/**
	 * The size inside the skin's insets.
	 */
	public Dimension getInnerSize() {
		// Subtracts the insets from the stored size, so 100x50 with insets of 2 all round gives
		// 96x46.
		Insets in = getInsets();
		return new Dimension(size.width - in.left - in.right, size.height - in.top - in.bottom);
	}

	public Dimension getViewSize() {
		return getInnerSize();
	}

	/**
	 * Each plain WidgetContainer level passes the question on, so the answer comes from an
	 * ancestor whose containsFocus does more, or is false at the root.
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
	 * Returns false, leaving every key unhandled by this container.
	 */
	public boolean handleKey(int key) {
		return false;
	}
}
