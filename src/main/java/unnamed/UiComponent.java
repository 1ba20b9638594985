package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the GL widget toolkit. A component has a location inside its parent (y grows upward),
 * a size, child components and an absolute offset on the 1024x768 virtual screen that
 * updateBounds computes through the parents' translate. It draws itself in render, takes mouse
 * events in handleMouse (coordinates in the parent's space) and key events in onEvent, and keeps
 * hover, press, focus and enabled state.
 */
public abstract class UiComponent {

	/** Origin of the component being drawn, in virtual screen coordinates. */
	private static int renderOriginX;
	private static int renderOriginY;

	/** The shared tooltip box used by setHint. */
	private static ChatDialog hintBox;
	private static UiComponent hintOwner;

	protected List children = new ArrayList();
	protected UiComponent parent;
	/** The window this component belongs to, or null while detached. */
	protected FocusableWindow window;

	protected Point2 location = new Point2();
	/** Absolute position on the virtual screen. */
	protected Point2 offset = new Point2();
	protected Dimension size = new Dimension();
	/** Preferred size, kept up to date by recomputeContentSize. */
	protected Dimension contentSize = new Dimension();
	private Dimension maxSize;
	private Dimension preferredOverride;
	private Dimension minimumSize;

	/** Mouse position relative to the component, from the last mouse event. */
	protected int localMouseX;
	protected int localMouseY;
	protected int mouseX;
	protected int mouseY;

	protected boolean visible;
	protected boolean enabled = true;
	protected boolean eventsEnabled = true;
	/** Whether the component takes part in focus navigation and takes clicks. */
	protected boolean propagating = true;
	protected boolean focused;
	protected boolean pressed;
	protected boolean mouseOver;
	/** Off by default: a label may reach past its box (a check box's text); text fields and viewports clip. */
	private boolean clipEnabled = false;

	private String name;
	private String hintText;
	private UiEvent hintTrigger;
	private boolean hintMarkup;

	public UiComponent() {
	}

	// ---------------------------------------------------------------- children

	public void addChild(UiComponent child) {
		if (child.parent != null && child.parent != this)
			child.parent.removeChild(child);
		if (!children.contains(child))
			children.add(child);
		child.setParent(this);
	}

	public void add(UiComponent child) {
		addChild(child);
	}

	/** Hides the shown hint when its owner is the given component or lies inside it. */
	private static void hideHintWithin(UiComponent component) {
		for (UiComponent c = hintOwner; c != null; c = c.parent)
			if (c == component) {
				hintOwner.hideHint();
				break;
			}
	}

	public boolean removeView(UiComponent child) {
		boolean removed = children.remove(child);
		if (removed) {
			hideHintWithin(child);
			child.setParent(null);
		}
		return removed;
	}

	public void removeChild(UiComponent child) {
		removeView(child);
	}

	public void remove(UiComponent child) {
		removeView(child);
	}

	public void removeAllChildren() {
		for (UiComponent c : (List<UiComponent>) new ArrayList(children))
			removeView(c);
	}

	/**
	 * Removes all children.
	 */
	public void reset() {
		removeAllChildren();
	}

	public void clearItems() {
		reset();
	}

	public List getChildren() {
		return children;
	}

	public List getComponentList() {
		return children;
	}

	/**
	 * Names the component, for logs and debugging.
	 */
	public void setLabel(String name) {
		this.name = name;
	}

	public String toString() {
		return name != null ? name : getClass().getName() + "@" + location.x + "," + location.y;
	}

	public UiComponent getParent() {
		return parent;
	}

	public void setParent(UiComponent parent) {
		this.parent = parent;
		updateWindow();
		updateBounds();
	}

	private void updateWindow() {
		if (parent == null)
			window = this instanceof FocusableWindow ? (FocusableWindow) this : null;
		else if (parent instanceof FocusableWindow)
			window = (FocusableWindow) parent;
		else if (parent instanceof NonScrollingPane)
			window = ((NonScrollingPane) parent).panel;
		else
			window = parent.window;
		for (int i = 0; i < children.size(); i++)
			((UiComponent) children.get(i)).updateWindow();
	}

	public FocusableWindow getWindow() {
		return window;
	}

	/**
	 * Selection support for list-like containers; a plain component selects nothing.
	 */
	public boolean select(UiComponent child) {
		return false;
	}

	public boolean isSelected(UiComponent child) {
		return false;
	}

	public UiComponent getSelected() {
		return null;
	}

	// ---------------------------------------------------------------- bounds

	public Point2 getLocation() {
		return location;
	}

	public Point2 getPosition() {
		return location;
	}

	public void setLocation(int x, int y) {
		location.x = x;
		location.y = y;
		updateBounds();
	}

	public void setPosition(int x, int y) {
		setLocation(x, y);
	}

	public void setOffset(int x, int y) {
		setLocation(x, y);
	}

	/**
	 * Recomputes the absolute offset of this component and its children.
	 */
	public void updateBounds() {
		offset.setLocation(location);
		if (parent != null)
			parent.translate(offset, this);
		for (int i = 0; i < children.size(); i++)
			((UiComponent) children.get(i)).updateBounds();
	}

	/**
	 * Turns a child's location, already in offset, into an absolute position.
	 */
	protected void translate(Point2 offset, UiComponent child) {
		offset.x += this.offset.x;
		offset.y += this.offset.y;
	}

	/**
	 * Absolute bounds on the virtual screen; left/top hold the lower left corner.
	 */
	public Rect getClipBounds() {
		return new Rect(offset.x, offset.y, offset.x + size.width, offset.y + size.height);
	}

	/**
	 * Whether (x, y), given in the parent's coordinates, lies on this component.
	 */
	public boolean containsPoint(int x, int y) {
		return RectangleUtils.contains(location.x, location.y, size.width, size.height, x, y);
	}

	public Dimension getSize() {
		return size;
	}

	public Dimension getDimension() {
		return size;
	}

	public Dimension getCurrentSize() {
		return size;
	}

	public int getWidth() {
		return size.width;
	}

	public int getHeight() {
		return size.height;
	}

	public void setSize(int width, int height) {
		size.width = width;
		size.height = height;
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	public void applySize(Dimension d) {
		setSize(d.width, d.height);
	}

	public void resize(Dimension d) {
		setSize(d.width, d.height);
	}

	public void setDimension(Dimension d) {
		setSize(d.width, d.height);
	}

	/**
	 * The size the component wants: its content size, unless set explicitly, limited by the
	 * maximum size.
	 */
	public Dimension getPreferredSize() {
		Dimension d;
		if (preferredOverride != null) {
			d = new Dimension(preferredOverride);
		} else {
			recomputeContentSize();
			d = new Dimension(contentSize);
		}
		if (maxSize != null) {
			if (d.width > maxSize.width)
				d.width = maxSize.width;
			if (d.height > maxSize.height)
				d.height = maxSize.height;
		}
		return d;
	}

	public void setPreferredSize(int width, int height) {
		preferredOverride = new Dimension(width, height);
	}

	public void setPreferredSize(Dimension d) {
		setPreferredSize(d.width, d.height);
	}

	/**
	 * Fixes the preferred size at the given size.
	 */
	public void setExplicitSize(Dimension d) {
		setPreferredSize(d.width, d.height);
	}

	/**
	 * Recomputes the preferred size after the content changed.
	 */
	public void invalidateLayout() {
		recomputeContentSize();
	}

	public Dimension getMinimumSize() {
		return minimumSize != null ? minimumSize : getPreferredSize();
	}

	public void setMinimumSize(Dimension d) {
		minimumSize = d == null ? null : new Dimension(d);
	}

	public void setMinimumSize(int width, int height) {
		minimumSize = new Dimension(width, height);
	}

	public Dimension getContentSize() {
		recomputeContentSize();
		return contentSize;
	}

	/**
	 * The largest size the component may take: the one set, else what its parent allows (a
	 * scroll view allows its visible size).
	 */
	public Dimension getMaxSize() {
		if (maxSize != null)
			return maxSize;
		if (parent != null)
			return parent.getMaxSizeFor(this);
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	protected Dimension getMaxSizeFor(UiComponent child) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void setMaxSize(Dimension maxSize) {
		this.maxSize = maxSize == null ? null : new Dimension(maxSize);
	}

	/**
	 * Updates contentSize. By default it is the box from the origin to the farthest child.
	 */
	protected void recomputeContentSize() {
		int w = 0;
		int h = 0;
		for (int i = 0; i < children.size(); i++) {
			UiComponent c = (UiComponent) children.get(i);
			Dimension d = c.getPreferredSize();
			w = Math.max(w, c.location.x + d.width);
			h = Math.max(h, c.location.y + d.height);
		}
		contentSize.setSize(w, h);
	}

	/** Insets of the component's frame; children laid out by hand keep clear of them. */
	public Insets getInsets() {
		return new Insets(0, 0, 0, 0);
	}

	public void setClipEnabled(boolean clip) {
		clipEnabled = clip;
	}

	// ---------------------------------------------------------------- state

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible)
			return;
		this.visible = visible;
		if (!visible) {
			clearHoverAndPress();
			hideHintWithin(this);
		}
		onVisibilityChanged(visible);
		if (visible)
			onShow();
	}

	public void show() {
		setVisible(true);
	}

	protected void onVisibilityChanged(boolean visible) {
	}

	public void onShow() {
	}

	/**
	 * Visible, with every parent visible too.
	 */
	public boolean isShown() {
		if (!visible)
			return false;
		return parent == null || parent.isShown();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled)
			clearHoverAndPress();
	}

	public void setEnabledFlag(boolean enabled) {
		setEnabled(enabled);
	}

	public boolean isPropagating() {
		return propagating;
	}

	public void setPropagating(boolean propagating) {
		this.propagating = propagating;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		if (this.pressed == pressed)
			return;
		this.pressed = pressed;
		if (pressed)
			onPressed();
	}

	protected void onPressed() {
	}

	public boolean isMouseOver() {
		return mouseOver;
	}

	public void setMouseOver(boolean mouseOver) {
		if (this.mouseOver == mouseOver)
			return;
		this.mouseOver = mouseOver;
		onHoverChanged(mouseOver);
		if (hintTrigger == UiEvent.MOUSE_OVER) {
			if (mouseOver)
				startHoverHint();
			else
				hideHint();
		}
	}

	protected void onHoverChanged(boolean hovered) {
	}

	protected void clearPressed() {
		pressed = false;
	}

	/**
	 * Drops hover and press, for example when a window above took the mouse event.
	 */
	public void clearHoverAndPress() {
		setMouseOver(false);
		clearPressed();
		for (int i = 0; i < children.size(); i++)
			((UiComponent) children.get(i)).clearHoverAndPress();
	}

	/**
	 * The look to draw: disabled, pressed, hovered, focused or default, in that order.
	 */
	public ButtonState getVisualState() {
		if (!isEnabled())
			return ButtonState.DISABLED;
		if (isPressed())
			return ButtonState.PRESSED;
		if (isMouseOver())
			return ButtonState.MOUSE_OVER;
		if (hasFocus())
			return ButtonState.FOCUSED;
		return ButtonState.DEFAULT;
	}

	public ButtonState getState() {
		return getVisualState();
	}

	// ---------------------------------------------------------------- focus

	public void gainFocus() {
		focused = true;
		onFocusGained();
		// the hint may sit on a wrapper around the focused component
		for (UiComponent c = this; c != null; c = c.parent)
			if (c.hintTrigger == UiEvent.FOCUSED) {
				c.showHint();
				break;
			}
	}

	public void loseFocus() {
		focused = false;
		onFocusLost();
		for (UiComponent c = this; c != null; c = c.parent)
			if (c.hintTrigger == UiEvent.FOCUSED) {
				c.hideHint();
				break;
			}
	}

	public void onFocusGained() {
	}

	public void onFocusLost() {
	}

	public boolean hasFocus() {
		if (parent != null)
			return parent.containsFocus(this);
		return false;
	}

	public boolean containsFocus(UiComponent element) {
		if (parent != null)
			return parent.containsFocus(element);
		return false;
	}

	public boolean requestFocusFor(UiComponent element) {
		if (parent != null)
			return parent.requestFocusFor(element);
		return false;
	}

	public boolean requestFocus() {
		return requestFocusFor(this);
	}

	// ---------------------------------------------------------------- hints

	/**
	 * Shows text in a box beside anchor while anchor is hovered (trigger MOUSE_OVER) or focused
	 * (trigger FOCUSED).
	 */
	public void setHint(String text, UiComponent anchor, UiEvent trigger) {
		if (anchor == null)
			anchor = this;
		anchor.hintText = text;
		anchor.hintMarkup = false;
		anchor.hintTrigger = trigger;
		if (hintOwner == anchor) {
			if (text == null || text.length() == 0)
				anchor.hideHint();
			else
				anchor.showHint();
		}
	}

	public void setFocus(String text, UiComponent anchor, UiEvent trigger) {
		setHint(text, anchor, trigger);
	}

	public void setTooltip(String text, UiComponent anchor, UiEvent trigger) {
		setHint(text, anchor, trigger);
	}

	/**
	 * Like setHint; literal false takes the text as markup (colors, links).
	 */
	public void setFocusWithOptions(String text, boolean literal, UiComponent anchor, UiEvent trigger) {
		setHint(text, anchor, trigger);
		if (anchor == null)
			anchor = this;
		anchor.hintMarkup = !literal;
		if (hintOwner == anchor)
			anchor.showHint();
	}

	public void showMessage(String text, UiComponent anchor, UiEvent trigger) {
		setHint(text, anchor, trigger);
	}

	/**
	 * Replaces the hint (null text removes it; a null anchor means this component).
	 */
	public void resetInput(String text, UiComponent anchor, UiEvent trigger) {
		setHint(text, anchor, trigger);
	}

	/**
	 * Called when the pointer enters a component whose hint shows on hover.
	 */
	protected void startHoverHint() {
		showHint();
	}

	private void showHint() {
		if (hintText == null || hintText.length() == 0 || !isShown())
			return;
		if (hintBox == null)
			hintBox = new ChatDialog();
		hintOwner = this;
		hintBox.setText(hintText, !hintMarkup);
		hintBox.setOwner(this);
		hintBox.setVisible(true);
	}

	private void hideHint() {
		if (hintOwner == this && hintBox != null) {
			hintOwner = null;
			hintBox.setVisible(false);
		}
	}

	// ---------------------------------------------------------------- keys

	/**
	 * Whether the component claims the key, so that a window's default button leaves it alone.
	 */
	public abstract boolean handleKey(int keyCode);

	/**
	 * Whether this component holds the key for itself (see handleKey).
	 */
	public boolean isKeyDown(int keyCode) {
		return handleKey(keyCode);
	}

	protected void onEvent(KeyEventInfo event) {
		onEvent2(event);
	}

	/**
	 * Offers the key to the children, last added first, until one consumes it, then to this
	 * component's handleKeyEvent. A hidden component still takes keys itself (ChatPanel's
	 * hidden 1x1 buttons carry its Return and scroll keys) but passes none to its children.
	 */
	protected void onEvent2(KeyEventInfo event) {
		if (!eventsEnabled || event.isConsumed())
			return;
		List copy = visible ? new ArrayList(children) : new ArrayList();
		for (int i = copy.size() - 1; i >= 0 && !event.isConsumed(); i--)
			((UiComponent) copy.get(i)).onEvent(event);
		if (!event.isConsumed())
			handleKeyEvent(event);
	}

	/**
	 * Whether a window holding this component has the window manager's focus, so that its
	 * default (key-handling) button takes Return and its buttons their activation keys.
	 */
	public boolean isWindowFocused() {
		for (UiComponent c = window; c != null; c = c.parent)
			if (c instanceof FocusableWindow && c.hasFocus())
				return true;
		return false;
	}

	public void handleKeyEvent(KeyEventInfo event) {
	}

	// ---------------------------------------------------------------- mouse

	/**
	 * Takes a mouse event in the parent's coordinates: updates the local mouse position, offers
	 * the event to the children, then handles hover and press in onUpdate.
	 */
	public void handleMouse(MouseInputEvent event) {
		if (!visible || !eventsEnabled)
			return;
		localMouseX = mouseX = event.getX() - location.x;
		localMouseY = mouseY = event.getY() - location.y;
		dispatchMouse(event, localMouseX, localMouseY);
		onUpdate(event);
	}

	/**
	 * Hands the event to the children, topmost first, with the position (x, y) in this
	 * component's coordinates.
	 */
	protected void dispatchMouse(MouseInputEvent event, int x, int y) {
		MouseInputEvent local = event.withOffset(x, y);
		List copy = new ArrayList(children);
		for (int i = copy.size() - 1; i >= 0; i--)
			((UiComponent) copy.get(i)).handleMouse(local);
	}

	public void onUpdate(MouseInputEvent event) {
		handleMouseEvent(event);
	}

	/**
	 * Hover follows the pointer while no one above consumed the event; a press with button 0
	 * inside presses (and focuses) the component, and the release inside calls onMouseUp.
	 */
	public void handleMouseEvent(MouseInputEvent event) {
		if (!isEnabled()) {
			clearHoverAndPress();
			return;
		}
		boolean inside = !event.isConsumed()
				&& RectangleUtils.contains(0, 0, size.width, size.height, mouseX, mouseY);
		setMouseOver(inside);
		if (event.getButton() == 0) {
			if (event.isPressed()) {
				if (inside) {
					if (propagating)
						requestFocus();
					setPressed(true);
				}
			} else if (isPressed()) {
				setPressed(false);
				if (inside)
					onMouseUp(event);
			}
		}
	}

	protected void onMouseUp(MouseInputEvent event) {
	}

	// ---------------------------------------------------------------- layout events

	/**
	 * Tells the parents (and with toChildren the children) that something about this component
	 * changed; a scrolling parent answers PREFERRED_VIEWPORT by scrolling the component into view.
	 */
	public void notifyChange(LayoutEvent event, boolean toParents, boolean toChildren) {
		if (toParents) {
			for (UiComponent p = parent; p != null; p = p.parent)
				p.onLayoutEvent(event, this);
		}
		if (toChildren) {
			for (int i = 0; i < children.size(); i++)
				((UiComponent) children.get(i)).onLayoutEvent(event, this);
		}
	}

	protected void onLayoutEvent(LayoutEvent event, UiComponent source) {
	}

	/**
	 * The scroll step when this component is scrolled: the height of its first child, or 16.
	 */
	public int getGridWidth() {
		if (!children.isEmpty())
			return Math.max(1, ((UiComponent) children.get(0)).getHeight());
		return 16;
	}

	/** Start of the part of this component that should be kept in view (vertical). */
	public int getViewStartY() {
		return 0;
	}

	/** Extent of the part of this component that should be kept in view (vertical). */
	public int getContentHeight() {
		return size.height;
	}

	// ---------------------------------------------------------------- update and render

	/**
	 * Called once per logic tick: updates this component, then its children.
	 */
	public void updateAnimation() {
		update();
		List copy = new ArrayList(children);
		for (int i = 0; i < copy.size(); i++)
			((UiComponent) copy.get(i)).updateAnimation();
	}

	public void update() {
		updateTimers();
	}

	public void updateTimers() {
	}

	/**
	 * Draws the component at its position, clipped to its bounds when clipping is on.
	 */
	protected void render(float lag) {
		if (!visible)
			return;
		int oldX = renderOriginX;
		int oldY = renderOriginY;
		GlRenderer.pushMatrix();
		GlRenderer.translate(offset.x - oldX, offset.y - oldY);
		renderOriginX = offset.x;
		renderOriginY = offset.y;
		// A component without a size yet does not clip.
		boolean clip = clipEnabled && size.width > 0 && size.height > 0;
		if (clip)
			GlRenderer.pushVirtualScissor(offset.x, offset.y, size.width, size.height);
		try {
			renderContent(lag);
		} finally {
			if (clip)
				GlRenderer.popScissor();
			renderOriginX = oldX;
			renderOriginY = oldY;
			GlRenderer.popMatrix();
		}
	}

	/**
	 * Draws the inside of the component with the origin at its lower left corner; by default
	 * the children.
	 */
	protected void renderContent(float lag) {
		renderChildren(lag);
	}

	protected void renderChildren(float lag) {
		for (int i = 0; i < children.size(); i++)
			((UiComponent) children.get(i)).render(lag);
	}

	/**
	 * Detaches the component and its children.
	 */
	public void destroy() {
		hideHint();
		for (UiComponent c : (List<UiComponent>) new ArrayList(children))
			c.destroy();
		if (parent != null)
			parent.removeView(this);
	}
}
