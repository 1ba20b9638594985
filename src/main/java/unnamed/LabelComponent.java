package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A text drawn through skin layers (by default one KeyHighlightLabel in the label font), or a
 * frame of layers without text. It takes no focus.
 */
public class LabelComponent extends Widget implements TextSource {
	private String text = "";

	public LabelComponent(String text) {
		this(text, Arrays.asList(new LayoutContainer[] {
				new KeyHighlightLabel(Layout.getLabelFont(), Layout.getLabelColor(), 6) }),
				Arrays.asList(new GridConstraints[] { new GridConstraints(0, 0, 0) }));
	}

	public LabelComponent(String text, List layers, List constraints) {
		setItems(layers, constraints);
		setText(text);
		applySize(getPreferredSize());
	}

	public CharSequence getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		notifyTextChanged();
	}

	/**
	 * Adds a skin layer (a border, an image) with the given constraints.
	 */
	public void setStroke(LayoutContainer layer, GridConstraints constraints) {
		add(layer, constraints);
	}

	public void setStroke(LayoutContainer layer) {
		add(layer);
	}

	/**
	 * Removes all skin layers.
	 */
	public void reset() {
		setItems(null, null);
		super.reset();
	}

	public String toString() {
		return "LabelComponent[" + text + "]";
	}
}
