package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * A component drawn from skin layers (LayoutContainers, each placed by a GridConstraints): a
 * button, label, text box or panel. Widgets start visible and are not focusable until
 * setAcceptsFocus(true).
 */
public class Widget extends UiComponent {

	/** Skin layers and their constraints, index by index. */
	protected List layers = new ArrayList();
	protected List layerConstraints = new ArrayList();

	/** The widget's size; the same object as size. */
	protected Dimension bounds;
	/** Preferred size computed by layout(). */
	protected Dimension preferredSize = new Dimension();
	/** Sum of the skin layers' insets: the frame around the content. */
	protected Insets insets = new Insets(0, 0, 0, 0);

	/** Delay between the pointer entering the widget and its hint showing. */
	protected CountdownTimer hoverTimer;

	private boolean opaque;
	private boolean autoSized = true;

	private final Dimension layerArea = new Dimension();

	public Widget() {
		bounds = size;
		visible = true;
		propagating = false;
		hoverTimer = new HoverDelay(this, TimeUtil.msToFrames(500));
		hoverTimer.stop();
	}

	// ---------------------------------------------------------------- skin layers

	/**
	 * Replaces the skin with the given layers and their constraints (parallel lists). Either may
	 * be null for no skin.
	 */
	public void setItems(List skinLayers, List constraints) {
		layers.clear();
		layerConstraints.clear();
		if (skinLayers != null) {
			for (int i = 0; i < skinLayers.size(); i++) {
				GridConstraints c = constraints != null && i < constraints.size()
						? (GridConstraints) constraints.get(i) : new GridConstraints();
				layers.add(skinLayers.get(i));
				layerConstraints.add(c);
			}
		}
		updateInsets();
		fitToContent();
		// The children's inner rect moved with the insets.
		updateBounds();
	}

	public void setSkin(List skinLayers, List constraints) {
		setItems(skinLayers, constraints);
	}

	public void setLists(List skinLayers, List constraints) {
		setItems(skinLayers, constraints);
	}

	public void setStyle(List skinLayers, List constraints) {
		setItems(skinLayers, constraints);
	}

	public void setLayout(List skinLayers, List constraints) {
		setItems(skinLayers, constraints);
	}

	public void setPadding(List skinLayers, List constraints) {
		setItems(skinLayers, constraints);
	}

	public void configure(List skinLayers, List constraints) {
		setItems(skinLayers, constraints);
	}

	public void setMargins(List skinLayers, List constraints) {
		setItems(skinLayers, constraints);
	}

	public void setSize(List skinLayers, List constraints) {
		setItems(skinLayers, constraints);
	}

	/**
	 * Adds one skin layer.
	 */
	public void add(LayoutContainer layer, GridConstraints constraints) {
		layers.add(layer);
		layerConstraints.add(constraints != null ? constraints : new GridConstraints());
		updateInsets();
		fitToContent();
		// The children's inner rect moved with the insets.
		updateBounds();
	}

	public void add(LayoutContainer layer) {
		add(layer, new GridConstraints());
	}

	public void addChild(LayoutContainer layer, GridConstraints constraints) {
		add(layer, constraints);
	}

	public void addLayer(LayoutContainer layer, GridConstraints constraints) {
		add(layer, constraints);
	}

	public void addWithConstraints(LayoutContainer layer, GridConstraints constraints) {
		add(layer, constraints);
	}

	public void setLayout(LayoutContainer layer, GridConstraints constraints) {
		add(layer, constraints);
	}

	public void setBorder(LayoutContainer layer, GridConstraints constraints) {
		add(layer, constraints);
	}

	public void setLayoutData(LayoutContainer layer, GridConstraints constraints) {
		add(layer, constraints);
	}

	public void setStyle(LayoutContainer layer, GridConstraints constraints) {
		add(layer, constraints);
	}

	public void setSize(LayoutContainer layer, GridConstraints constraints) {
		add(layer, constraints);
	}

	public void remove(LayoutContainer layer) {
		int i = layers.indexOf(layer);
		if (i >= 0) {
			layers.remove(i);
			layerConstraints.remove(i);
			updateInsets();
			fitToContent();
			updateBounds();
		}
	}

	public List getLayers() {
		return layers;
	}

	private void updateInsets() {
		insets.set(0, 0, 0, 0);
		for (int i = 0; i < layers.size(); i++) {
			Insets in = ((LayoutContainer) layers.get(i)).getInsets();
			insets.top += in.top;
			insets.left += in.left;
			insets.bottom += in.bottom;
			insets.right += in.right;
		}
	}

	/**
	 * The insets of the layers that wrap the given level.
	 */
	private Insets wrapInsets(int level) {
		Insets wrap = new Insets(0, 0, 0, 0);
		for (int i = 0; i < layers.size(); i++) {
			GridConstraints c = (GridConstraints) layerConstraints.get(i);
			if (c.insetLevel < level) {
				Insets in = ((LayoutContainer) layers.get(i)).getInsets();
				wrap.top += in.top;
				wrap.left += in.left;
				wrap.bottom += in.bottom;
				wrap.right += in.right;
			}
		}
		return wrap;
	}

	/** The widget's size. */
	public Dimension getBounds() {
		return bounds;
	}

	public Insets getInsets() {
		updateInsets();
		return insets;
	}

	/**
	 * The content inset used by draw.
	 */
	public Insets getMargin() {
		return getInsets();
	}

	// ---------------------------------------------------------------- sizes

	/**
	 * Computes preferredSize: the largest of each layer's own size plus the insets wrapping it,
	 * and of the box holding the children plus the frame on both sides.
	 */
	protected void layout() {
		int w = 0;
		int h = 0;
		for (int i = 0; i < layers.size(); i++) {
			LayoutContainer layer = (LayoutContainer) layers.get(i);
			GridConstraints c = (GridConstraints) layerConstraints.get(i);
			Insets wrap = wrapInsets(c.level);
			Dimension d = layer.computeSize(null, this);
			w = Math.max(w, d.width + wrap.left + wrap.right);
			h = Math.max(h, d.height + wrap.top + wrap.bottom);
		}
		// Children sit in the inner rect, so the frame adds on both sides.
		Insets frame = getInsets();
		for (int i = 0; i < children.size(); i++) {
			UiComponent c = (UiComponent) children.get(i);
			Dimension d = c.getPreferredSize();
			w = Math.max(w, c.location.x + d.width + frame.left + frame.right);
			h = Math.max(h, c.location.y + d.height + frame.bottom + frame.top);
		}
		preferredSize.setSize(w, h);
	}

	protected void recomputeContentSize() {
		layout();
		contentSize.setSize(preferredSize);
	}

	/**
	 * Called when the text shown changed: the preferred size follows it, and so does the size
	 * while nobody set one.
	 */
	protected void notifyTextChanged() {
		recomputeContentSize();
		fitToContent();
	}

	/**
	 * A size set from outside is kept; until then the widget takes its preferred size.
	 */
	public void setSize(int width, int height) {
		autoSized = false;
		super.setSize(width, height);
	}

	protected void fitToContent() {
		if (!autoSized)
			return;
		Dimension d = getPreferredSize();
		setSize(d.width, d.height);
		autoSized = true;
	}

	// ---------------------------------------------------------------- state

	public void setAcceptsFocus(boolean accepts) {
		setPropagating(accepts);
	}

	public void setFocusable(boolean focusable) {
		setPropagating(focusable);
	}

	/**
	 * Whether the entry at index can be selected; a widget is selectable while it takes focus.
	 */
	public boolean isSelectable(int index) {
		return isPropagating() && isEnabled();
	}

	/**
	 * An opaque widget consumes the mouse presses on it, so nothing below sees them.
	 */
	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	/** Pressed, by mouse or key. */
	public boolean isArmed() {
		return isPressed();
	}

	/**
	 * Whether the widget is operated by keyboard: it holds the focus of a focused window.
	 */
	public boolean isKeyboardActive() {
		return hasFocus();
	}

	/** The key that activates the widget with Alt; none by default. */
	protected int getDefaultActivationKey() {
		return -1;
	}

	/** Keys the widget uses when focused. */
	public boolean acceptsKeyCode(int keyCode) {
		return false;
	}

	public boolean handleKey(int keyCode) {
		return acceptsKeyCode(keyCode);
	}

	/**
	 * Child coordinates start at the inner rect, inside the skin's insets (y grows upward, so the
	 * bottom inset is the one added), as in FocusableWindow.
	 */
	protected void translate(Point2 offset, UiComponent child) {
		super.translate(offset, child);
		Insets in = getInsets();
		offset.x += in.left;
		offset.y += in.bottom;
	}

	protected void dispatchMouse(MouseInputEvent event, int x, int y) {
		Insets in = getInsets();
		super.dispatchMouse(event, x - in.left, y - in.bottom);
	}

	public void handleMouseEvent(MouseInputEvent event) {
		boolean inside = !event.isConsumed()
				&& RectangleUtils.contains(0, 0, size.width, size.height, mouseX, mouseY);
		super.handleMouseEvent(event);
		if (opaque && inside && event.getButton() != -1)
			event.consume();
	}

	protected void startHoverHint() {
		if (hoverTimer.getDuration() <= 0)
			super.startHoverHint();
		else
			hoverTimer.reset();
	}

	public void updateTimers() {
		super.updateTimers();
		hoverTimer.tick();
	}

	/**
	 * Ticks the layers (blinking and other animation) once per update.
	 */
	public void update() {
		super.update();
		for (int i = 0; i < layers.size(); i++)
			((LayoutContainer) layers.get(i)).updateLayout();
	}

	// ---------------------------------------------------------------- render

	/**
	 * Paints the skin layers by depth, then draw() inside the margin, then the children.
	 */
	protected void renderContent(float lag) {
		paintLayers(lag);
		Insets margin = getMargin();
		GlRenderer.pushMatrix();
		GlRenderer.translate(margin.left, margin.bottom);
		draw(lag);
		GlRenderer.popMatrix();
		renderChildren(lag);
	}

	private void paintLayers(float lag) {
		if (layers.isEmpty())
			return;
		List order = new ArrayList(layers.size());
		for (int i = 0; i < layers.size(); i++) {
			int depth = ((GridConstraints) layerConstraints.get(i)).depth;
			int at = order.size();
			while (at > 0 && ((GridConstraints) layerConstraints.get(((Integer) order.get(at - 1)).intValue())).depth > depth)
				at--;
			order.add(at, Integer.valueOf(i));
		}
		for (int k = 0; k < order.size(); k++) {
			int i = ((Integer) order.get(k)).intValue();
			LayoutContainer layer = (LayoutContainer) layers.get(i);
			GridConstraints c = (GridConstraints) layerConstraints.get(i);
			Insets wrap = wrapInsets(c.level);
			layerArea.setSize(size.width - wrap.left - wrap.right, size.height - wrap.top - wrap.bottom);
			if (layerArea.width < 0 || layerArea.height < 0)
				continue;
			GlRenderer.pushMatrix();
			GlRenderer.translate(wrap.left, wrap.bottom);
			layer.paint(lag, layerArea, this);
			GlRenderer.popMatrix();
		}
	}

	/**
	 * Draws the widget's own content, with the origin inside its margin.
	 */
	protected void draw(float lag) {
	}

	/**
	 * Shows the hint once the pointer stayed over the widget for the hover delay.
	 */
	private static class HoverDelay extends CountdownTimer {
		private final Widget owner;

		HoverDelay(Widget owner, Scalar delay) {
			super(delay, false);
			this.owner = owner;
		}

		public void onExpire() {
			if (owner.isMouseOver())
				owner.showHintNow();
		}
	}

	void showHintNow() {
		super.startHoverHint();
	}
}
