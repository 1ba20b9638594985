package unnamed;

import java.awt.Dimension;
import java.util.List;

/**
 * Shows a component through a clipped viewport with a vertical scroll bar (up and down buttons
 * around a slider). The scroll offset counts from the bottom of the content, so a view at the
 * bottom stays there while content grows (as a chat log wants); a new panel shows the top of its
 * content until scrolled. The mouse wheel scrolls too.
 * Horizontally the content is not scrolled (the horizontal policy is always treated as NEVER).
 */
public class ScrollPanel extends WidgetContainer {

	/** The scrolled component. */
	UiComponent content;
	/** Size of the content, as last laid out. */
	Dimension contentSize2 = new Dimension();
	/** Size of the visible area. */
	Dimension viewportSize = new Dimension();
	/** How far the view is scrolled up from the bottom of the content (y). */
	Point2 offset2 = new Point2();

	private final PreloadPolicy verticalPolicy;
	private final Viewport viewport;
	private final Slider verticalBar;
	private final TextField upButton;
	private final TextField downButton;
	private final AudioControl controller;
	private boolean centerContent;
	private boolean barShown;
	/**
	 * The view keeps to the top of the content (a list opens at its first row) until it is
	 * scrolled; a chat sets its bar to 0 to keep to the bottom instead.
	 */
	private boolean pinnedTop = true;

	public ScrollPanel(UiComponent content, PreloadPolicy horizontal, PreloadPolicy vertical) {
		this(content, horizontal, vertical, Layout.getTools());
	}

	public ScrollPanel(UiComponent content, PreloadPolicy horizontal, PreloadPolicy vertical, ToolProvider skin) {
		this.content = content;
		this.verticalPolicy = vertical;
		this.controller = new ScrollbarController(this);

		viewport = new Viewport();
		viewport.setClipEnabled(true);
		viewport.addChild(content);
		addChild(viewport);

		verticalBar = new Slider(Orientation.VERTICAL, skin.getSelectedParts(), skin.getSelectedConstraints(),
				skin.getSelectedHoverParts(), skin.getSelectedHoverConstraints());
		verticalBar.setListener(new BarListener());
		addChild(verticalBar);

		upButton = new TextField("", skin.getPressedParts(), skin.getPressedConstraints());
		upButton.setClickSoundEnabled(false);
		upButton.setFocusable(false);
		upButton.setListener(new ButtonListener(true));
		addChild(upButton);

		downButton = new TextField("", skin.getNormalParts(), skin.getNormalConstraints());
		downButton.setClickSoundEnabled(false);
		downButton.setFocusable(false);
		downButton.setListener(new ButtonListener(false));
		addChild(downButton);

		setPropagating(false);
		applySize(getPreferredSize());
	}

	public Slider getVerticalBar() {
		return verticalBar;
	}

	/**
	 * Whether content narrower than the view is centred across it (otherwise it sits at the left).
	 * Content lower than the view sits at its top either way: a short list starts at the top.
	 */
	public void setCenterContent(boolean center) {
		this.centerContent = center;
		syncViewport();
	}

	/**
	 * Sizes the panel to the area its owner gives it (the bar included).
	 */
	public void setViewportSize(Dimension size) {
		setSize(size.width, size.height);
	}

	private int barWidth() {
		if (upButton == null)
			return 16;
		return Math.max(16, Math.max(upButton.getPreferredSize().width, downButton.getPreferredSize().width));
	}

	public void setSize(int width, int height) {
		super.setSize(width, height);
		if (viewport != null)
			syncViewport();
	}

	/**
	 * The content's preferred size, with the bar beside it.
	 */
	protected void recomputeContentSize() {
		if (content == null) {
			super.recomputeContentSize();
			return;
		}
		Dimension d = content.getPreferredSize();
		contentSize.setSize(d.width + barWidth(), d.height);
	}

	/**
	 * Scrolls up by a positive amount of pixels, down by a negative one.
	 */
	public void scrollBy(float amount) {
		offset2.y += Math.round(amount);
		pinnedTop = offset2.y >= scrollRange();
		syncViewport();
	}

	/**
	 * How far the view can scroll: the content height beyond the visible height.
	 */
	private int scrollRange() {
		int h = content.getHeight() == 0 && content.getWidth() == 0 ? content.getPreferredSize().height : content.getHeight();
		return Math.max(0, h - viewportSize.height);
	}

	/**
	 * Lays out the viewport, the bar and the content for the current sizes and scroll offset.
	 */
	public void syncViewport() {
		if (viewport == null)
			return;
		contentSize2.setSize(content.getWidth(), content.getHeight());
		if (contentSize2.width == 0 && contentSize2.height == 0)
			contentSize2.setSize(content.getPreferredSize());

		barShown = verticalPolicy == PreloadPolicy.ALWAYS
				|| (verticalPolicy != PreloadPolicy.NEVER && contentSize2.height > size.height);
		int bar = barShown ? barWidth() : 0;
		viewportSize.setSize(Math.max(0, size.width - bar), size.height);
		viewport.setLocation(0, 0);
		viewport.setSize(viewportSize.width, viewportSize.height);

		int range = Math.max(0, contentSize2.height - viewportSize.height);
		if (pinnedTop)
			offset2.y = range;
		if (offset2.y > range)
			offset2.y = range;
		if (offset2.y < 0)
			offset2.y = 0;
		offset2.x = 0;

		int x = 0;
		int y;
		if (range > 0) {
			y = -offset2.y;
		} else {
			y = viewportSize.height - contentSize2.height;
		}
		if (centerContent && contentSize2.width < viewportSize.width)
			x = (viewportSize.width - contentSize2.width) / 2;
		content.setLocation(x, y);

		upButton.setVisible(barShown);
		downButton.setVisible(barShown);
		verticalBar.setVisible(barShown);
		if (barShown) {
			int buttonHeight = Math.min(size.height / 2, Math.max(upButton.getPreferredSize().height, bar));
			upButton.setSize(bar, buttonHeight);
			upButton.setLocation(viewportSize.width, size.height - buttonHeight);
			downButton.setSize(bar, buttonHeight);
			downButton.setLocation(viewportSize.width, 0);
			verticalBar.setLocation(viewportSize.width, buttonHeight);
			verticalBar.setSize(bar, Math.max(0, size.height - 2 * buttonHeight));
			verticalBar.getThumb().setSize(bar, verticalBar.getThumb().getHeight());
			float visible = contentSize2.height > 0 ? 100f * viewportSize.height / contentSize2.height : 100f;
			verticalBar.setTargetPercent(Math.min(100f, visible));
			verticalBar.setPercent(range > 0 ? 100f * offset2.y / range : 0f);
			verticalBar.setEnabled(range > 0);
		}
	}

	/**
	 * Follows changes of the content's size.
	 */
	public void update() {
		super.update();
		if (content.getWidth() != contentSize2.width || content.getHeight() != contentSize2.height)
			syncViewport();
	}

	public void handleMouseEvent(MouseInputEvent event) {
		super.handleMouseEvent(event);
		if (!event.isConsumed() && event.getWheelDelta() != 0
				&& RectangleUtils.contains(0, 0, size.width, size.height, mouseX, mouseY)) {
			scrollBy(Math.signum(event.getWheelDelta()) * 3 * content.getGridWidth());
			event.consume();
		}
	}

	/**
	 * Scrolls a descendant of the content into view when it asks for it.
	 */
	protected void onLayoutEvent(LayoutEvent event, UiComponent source) {
		if (event != LayoutEvent.PREFERRED_VIEWPORT)
			return;
		int y = source.getViewStartY();
		int h = source.getContentHeight();
		for (UiComponent c = source; c != null && c != content; c = c.getParent())
			y += c.getLocation().y;
		if (y < offset2.y)
			offset2.y = y;
		else if (y + h > offset2.y + viewportSize.height)
			offset2.y = y + h - viewportSize.height;
		pinnedTop = offset2.y >= scrollRange();
		syncViewport();
	}

	/**
	 * The clipped area holding the content; its size is the content's maximum size.
	 */
	private class Viewport extends WidgetContainer {
		protected Dimension getMaxSizeFor(UiComponent child) {
			return new Dimension(viewportSize);
		}

		/** A press outside the visible area is not on the content scrolled out of view there. */
		protected void dispatchMouse(MouseInputEvent event, int x, int y) {
			if (!event.isButtonDown() || RectangleUtils.contains(0, 0, size.width, size.height, x, y))
				super.dispatchMouse(event, x, y);
		}
	}

	private class BarListener implements CanvasListener {
		public void onZoom(float percent) {
			pinnedTop = percent >= 100f;
			controller.onScroll(percent);
		}

		public void onViewChanged(int x, int y, boolean up) {
			controller.onToggle(up);
		}
	}

	private class ButtonListener implements InputListener2 {
		private final boolean up;

		ButtonListener(boolean up) {
			this.up = up;
		}

		public void onEvent(GuiAction action) {
			if (up)
				controller.onIncrease(action);
			else
				controller.onDecrease(action);
		}
	}
}
