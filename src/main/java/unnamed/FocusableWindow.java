/*
 * A window component that draws a skinned frame around its content children and routes mouse and
 * key input to them. The frame parts are a title label plus the TextFields closeButton and
 * resizeHandle. They live in children2, parented to a NonScrollingPane, and are drawn and
 * hit-tested apart from the content children. While closeButton is pressed, the window follows the
 * mouse. Keyboard focus inside the window is held in focusedChild. Arrow keys and Tab move it by
 * collecting the enabled, propagating descendants and picking one by position or by list order.
 * Window-level focus, visibility and input capture go through the shared WindowManager, and
 * setVisible keeps the two in step.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * Window component containing focusable elements.
 * Controls location and size of child components.
 * Handles mouse and keyboard input for its children.
 */
public class FocusableWindow extends UiComponent {

	private WindowManager focusManager;

	private FocusableWindow parentWindow;
	/**
	 * The child that gets keys first; it can be any descendant found by collectFocusable. It is
	 * set by requestFocusFor and moveFocus and cleared by clearFocus.
	 */
	private UiComponent focusedChild;
	/**
	 * Frame parts, kept apart from the content children. They get mouse events before the content
	 * does and are drawn after the nine-patch frame.
	 */
	private List children2 = new ArrayList();
	/**
	 * Backs both isVisibleFlag and the modal setting.
	 */
	private boolean visibleFlag;
	/**
	 * While set, setSize and setLocation ignore every call.
	 */
	private boolean suspendedFlag;
	private TextLabel titleField;
	private boolean draggable = true;
	private int zOrder = 0;

	private NinePatchBorder skin;
	private Color2 defaultBorder;
	private Color2 activeBorder;

	InputListener2 listener;

	private TextField closeButton;

	/**
	 * Offset from the mouse to the window location, captured when a closeButton press begins.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private TextField resizeHandle;

	/**
	 * Moves with the window in setLocation and serves as parent of every frame part.
	 */
	private UiComponent mouseHandler;


	/**
	 * Creates a window with a title bar.
	 */
	public FocusableWindow(FocusableWindow parentWin, String title) {
		super();
		setClipEnabled(false);
		parentWindow = parentWin;
		// Skin, managers and sizing are set only after initChildren. setSize lays out the frame
		// parts from skin insets, so skin must be assigned before any call to setSize.
		titleField = new TextLabel(title, Layout.getRenderer(), Layout.getErrorColor());
		titleField.setSelectable(false);

		initChildren();

		skin = Layout.getCurrentUser(); 
		defaultBorder = Layout.getWarningColor();
		activeBorder = Layout.getInfoColor(); 

		focusManager = WindowManager.getInstance();
		applySize(getPreferredSize());
	}

	/**
	 * Builds a window with no title, frame parts or skin. With skin null, rendering and translate
	 * skip the border and insets, and setSize and setLocation skip the frame layout. focusManager
	 * is assigned only through setParentWindow.
	 */
	public FocusableWindow(FocusableWindow parentWindow) {
		super();
		setClipEnabled(false);
		setParentWindow(parentWindow);
		applySize(getPreferredSize());
	}


	private void initChildren() {
		// The frame parts are added in this order (title, resizeHandle, closeButton), and mouse
		// dispatch and drawing follow the same order.
		children2.add(titleField);
		resizeHandle = new TextField("", Layout.getHistory(), 
				Layout.getQueue());
		// The handle stays disabled and hidden until setResizable(true). layoutTitle reserves room
		// for its width only while it is enabled.
		resizeHandle.setEnabled(false);
		resizeHandle.setVisible(false);
		children2.add(resizeHandle);
		resizeHandle.setListener(new CloseOnClickListener(this));
		closeButton = new TextField("", null, null);
		children2.add(closeButton);

		mouseHandler = new NonScrollingPane(this);

		// Parent all UI elements to an actor that doesn't scroll, use same bounds
		for (UiComponent dq : (List<UiComponent>) children2) {
			dq.setParent(mouseHandler);
		}
	}
	
	public String toString() {
		return titleField != null ? titleField.toString() : super.toString();
	}

	/**
	 * The container goes into the content children, not children2. It is therefore drawn in the
	 * content pass and shifted by the skin insets through translate.
	 */
	public WidgetContainer createRect(int x, int y) {
		WidgetContainer rect1 = new WidgetContainer();
		rect1.setLocation(x, y);
		addChild(rect1);	
		return rect1;
	}

	/**
	 * Makes the given container the window's only content.
	 */
	public void setContent(WidgetContainer content) {
		// The frame parts sit in the private children2 list, so clearing the content leaves them
		// in place.
		removeAllChildren();
		addChild(content);
	}

	public WidgetContainer addContainer(int x, int y) {
		return createRect(x, y);
	}

	public void addChild(UiComponent dq) {
		super.addChild(dq);
	}

	/**
	 * Drawing order: pick the border colour, push the matrix and bind the skin texture, draw the
	 * content children, pop the matrix, paint the frame, then draw the frame parts on top. Without
	 * a skin, only the content children are drawn.
	 */
	protected void renderContent(float lag) {

		if(skin!=null) {
			// A window that is focused, or that is the parent window of the focused window, gets
			// defaultBorder; any other window gets activeBorder.
			if(focusManager.isFocused(this) || 
					focusManager.getFocused() != null && this.equals(focusManager.getFocused().getParentWindow()))
				skin.setRenderState(defaultBorder);
			else
				skin.setRenderState(activeBorder);

			GlRenderer.pushMatrix();
			GlRenderer.setTexture(skin.getTexture());
		}

		// Render all subordinate elements
		for(int n = 0 ;n < children.size(); n++) {
			UiComponent dq = (UiComponent)children.get(n);
			dq.render(lag);	
		}


		if(skin != null) {
			GlRenderer.popMatrix();

			skin.paint(lag, getSize(), this);

			// Render other components independent of parent world
			for (UiComponent dq : (List<UiComponent>) children2)
				dq.render(lag);
		}
	}

	/**
	 * Shifts child coordinates by the skin's left and bottom insets after the base offset. For
	 * example, insets of 8 and 4 draw a child at (0,0) at the window offset plus (8,4).
	 * handleMouse subtracts the same amounts before dispatching.
	 */
	protected void translate(Point2 offset, UiComponent dq) {

		super.translate(offset, dq);
		// Inner rect starts at insets
		if(skin!=null) {
			offset.x += skin.getInsets().left;
			offset.y += skin.getInsets().bottom;
		}
	}

	public void handleMouse(MouseInputEvent event) {

		if (event.isConsumed())
			return;

		// Window-relative mouse position: a window at (100,50) with the mouse at (130,60) gives
		// (30,10).
		localMouseX = event.getX() - getLocation().x;
		localMouseY = event.getY() - getLocation().y;

		// Check *before* children update
		boolean prior = false;

		// Comparing closeButton's pressed state before and after the frame parts see the event
		// finds the event on which a press starts. While the press lasts, the window follows the
		// mouse.
		if (closeButton != null)
			prior = closeButton.isPressed();

		MouseInputEvent eventCopy = event.withOffset(localMouseX, localMouseY);

		// Dispatch to children
		for (UiComponent dq : (List<UiComponent>) children2) {
			dq.handleMouse(eventCopy);
		}

		// Check *after* children update
		if (closeButton != null && draggable) {
			boolean now = closeButton.isPressed();
			
			if (! prior && now) {
				// For example, a window at (100,50) pressed at (130,60) stores (-30,-10). A later
				// mouse position of (150,80) then moves the window to (120,70).
				dragOffsetX = getLocation().x - event.getX();
				dragOffsetY = getLocation().y - event.getY();
			}
			
			if (now)
				setLocation(event.getX() + dragOffsetX, event.getY() + dragOffsetY);
		}

		// Mouse over is based on size only, not location
		if (RectangleUtils.contains(0, 0, size.width, size.height, localMouseX, localMouseY)) {
			// Mouse-over is set to hasFocus(), so an unfocused window never reports mouse-over
			// from this branch.
			setMouseOver(hasFocus());
			
			// Only button 0 changes the pressed state inside the window. Outside, pressed is
			// cleared for any button other than -1.
			if (event.getButton() == 0)
				setPressed(event.isPressed());
		}
		else {
			if (isPressed() && event.getButton() != -1)
				setPressed(false);

			if (isMouseOver())
				setMouseOver(false);
		}
		
		// Content children get coordinates measured from inside the frame, matching the inset
		// shift in translate.
		int x = localMouseX;
		int y = localMouseY;
		
		// Inner rect starts at insets
		if(skin != null) {
			x -= skin.getInsets().left;
			y -= skin.getInsets().bottom;
		}

		
		dispatchMouse(event, x, y);

		// Consume events inside the window so windows below don't receive them
		if (RectangleUtils.contains(offset.x, offset.y, size.width, size.height, event.getX(), event.getY()))
			event.consume();
	}


	/**
	 * findNeighbor is tried first. If it returns nothing or the child that already has focus,
	 * findNextFocus picks a wrapped-around target instead. If that is also null, focus is simply
	 * cleared.
	 */
	protected void moveFocus(Direction2 dir) {

		ArrayList list = new ArrayList();
		collectFocusable(list, this);

		UiComponent neighbor = findNeighbor(list, focusedChild, dir);
		
		if (neighbor != null && ! neighbor.equals(focusedChild)) 
		{
			clearFocus();
			focusedChild = neighbor;
			focusedChild.gainFocus();
			return;
		}

		UiComponent next = findNextFocus(list, focusedChild, dir);

		clearFocus();

		if (next != null) {
			focusedChild = next;
			focusedChild.gainFocus();
		}
	}

	/**
	 * Depth-first and pre-order: a component is listed before its own children. Children of a
	 * component that is not listed itself are still visited.
	 */
	private void collectFocusable(List list, UiComponent container) {
		// Newest child first: NEXT takes the entry before the input, so Tab walks the children in
		// the order they were added (getChildren lists them oldest first).
		List kids = new ArrayList(container.getChildren());
		java.util.Collections.reverse(kids);
		for (UiComponent dq : (List<UiComponent>) kids) {
			if (dq.isPropagating() && dq.isEnabled())
				list.add(dq);

			collectFocusable(list, dq);
		}
	}
	
	/**
	 * Buffer that getClientSize fills and returns. Every caller shares this one instance, so a
	 * later call overwrites an earlier result.
	 */
	private Dimension preferredSize = new Dimension();

	/**
	 * Kept so setVisible can add or remove input capture again whenever the window is shown or
	 * hidden.
	 */
	private boolean keyboardEnabled;

	/**
	 * focusGained and focusLost make gainFocus and loseFocus act once per transition; each method
	 * clears the other flag.
	 */
	private boolean focusGained;

	private boolean focusLost;

	/**
	 * Without a current input, the start point is a corner of a 1024 by 768 area chosen per
	 * direction; otherwise it is the input's location. Candidates are filtered along the movement
	 * axis, and the nearest visible one wins, with the cross axis weighted by 3. NEXT with no
	 * input yields the first list entry.
	 */
	public static UiComponent findNeighbor(List list, UiComponent input, Direction2 dir) {
		float xDir = 0f;
		float yDir = 0f;
		if (input == null) {
			if (dir == Direction2.UP) {
				xDir = 0;
				yDir = 0;
			}
			else if (dir == Direction2.LEFT) { // Start upper right
				xDir = 1024;
				yDir = 768;
			}
			else if (dir == Direction2.PREVIOUS) { // Start lower right
				xDir = 1024;
				yDir = 0;
			}
			else { // Start upper left
				xDir = 0;
				yDir = 768;
			}
		}
		else {
			xDir = input.getLocation().x;
			yDir = input.getLocation().y;
		}

		List kandidates;
		if (dir == Direction2.LEFT || dir == Direction2.RIGHT)
			kandidates = filterByDirection(list, input, xDir, dir);
		else
			kandidates = filterByDirection(list, input, yDir, dir);
		UiComponent output = nearestInDirection(kandidates, xDir, yDir, 3, dir);
		return output;
	}
	
	/**
	 * Wrap-around fallback when findNeighbor finds nothing. UP searches the whole list from y 0,
	 * DOWN from y 768, LEFT from x 1024 and RIGHT from x 0. NEXT takes the last collected entry.
	 * PREVIOUS takes the first entry, or the second-to-last when the first entry is the input and
	 * there are at least two entries.
	 */
	public static UiComponent findNextFocus(List list, UiComponent input, Direction2 dir) {
		float xDir = 0f;
		float yDir = 0f;
		if (input == null) {
			if (dir == Direction2.UP) {
				xDir = 0;
				yDir = 0;
			}
			else if (dir == Direction2.DOWN) {
				xDir = 0;
				yDir = 768;
			}
			else if (dir == Direction2.LEFT) { // Start upper right
				xDir = 1024;
				yDir = 768;
			}
			else { // Start upper left
				xDir = 0;
				yDir = 768;
			}
		}
		else {
			xDir = input.getLocation().x;
			yDir = input.getLocation().y;
		}

		UiComponent jump = findNeighbor(list, input, dir);
		
		if (jump != null)
			return jump;
		
		if (dir == Direction2.UP)
			return nearestInDirection(list, xDir, 0, 3, dir);
		if (dir == Direction2.DOWN)
			return nearestInDirection(list, xDir, 768, 3, dir);
		if (dir == Direction2.LEFT)
			return nearestInDirection(list, 1024, yDir, 3, dir);
		if (dir == Direction2.NEXT) {
			if (list.size() > 0)
				return (UiComponent) list.get(list.size() - 1);
			return null;
		}
		if (dir == Direction2.PREVIOUS) { 
			UiComponent output = null;
			if (list.size() > 0) {
				output = (UiComponent) list.get(0);
				if (output.equals(input) && list.size() >= 2)
					output = (UiComponent) list.get(list.size() - 2);
			}
			
			return output;
		}

		return nearestInDirection(list, 0, yDir, 3, dir);

	}

	/**
	 * LEFT, RIGHT, UP and DOWN keep components strictly beyond the start value (UP means larger y,
	 * DOWN smaller). NEXT and PREVIOUS return at most one entry: the first element when input is
	 * null, otherwise the one before (NEXT) or after (PREVIOUS) the input. The result is empty
	 * when the input is missing or at that end. For example, in [C,B,A], NEXT from A gives B.
	 */
	public static List filterByDirection(List list, UiComponent input, float dir, Direction2 direction) {
		List kandits = new ArrayList();
		for (int n = 0; n < list.size(); n++) {
			UiComponent dq = (UiComponent) list.get(n);
			if (direction == Direction2.RIGHT && dq.getLocation().x > dir)
				kandits.add(dq);
			else if (direction == Direction2.LEFT && dq.getLocation().x < dir)
				kandits.add(dq);
			else if (direction == Direction2.UP && dq.getLocation().y > dir)
				kandits.add(dq);
			else if (direction == Direction2.DOWN && dq.getLocation().y < dir)
				kandits.add(dq);
			else if (direction == Direction2.NEXT) {
				if (input == null) {
					kandits.add(dq);
					return kandits;
				}
				else if (input.equals(dq)) {
					if (n - 1 >= 0)
						kandits.add((UiComponent) list.get(n - 1));
					
					return kandits;
				}
			}
			else if (direction == Direction2.PREVIOUS) {
				if (input == null) {
					kandits.add(dq);
					return kandits;
				}
				else if (input.equals(dq)) {
					if (n + 1 < list.size())
						kandits.add((UiComponent) list.get(n + 1));
					
					return kandits;
				}
			}
		}
		return kandits;
	}

	/**
	 * Minimises squared distance with the cross axis scaled by xWeight. Moving DOWN from (0,100)
	 * with weight 3, (10,80) scores 30²+20²=1300 and (0,50) scores 2500, so the first wins. Hidden
	 * components are skipped, ties keep the earlier one, and an empty or all-hidden list gives
	 * null.
	 */
	public static UiComponent nearestInDirection(List kandits, float x1, float y1, int xWeight, Direction2 direction) {
		UiComponent maxDex = null;
		float common = 0;
		for (UiComponent dq : (List<UiComponent>) kandits) {
			if (!dq.isVisible())
				continue;

			float value = 0;
			float x2 = dq.getLocation().x - x1;
			float y2 = dq.getLocation().y - y1;
			if (direction == Direction2.UP || direction == Direction2.DOWN)
				x2 *= xWeight;
			else
				y2 *= xWeight;

			value = x2 * x2 + y2 * y2;
			if (maxDex == null || value < common) {
				maxDex = dq;
				common = value;
			}
		}
		return maxDex;
	}

	/**
	 * Children see the key first, and handleArrowKey acts only on a key that none of them
	 * consumed.
	 */
	public void onEvent(KeyEventInfo keyInput) {
		if (!isVisible() ||  keyInput.isConsumed() || ! eventsEnabled)
			return;
		dispatchKeyEvent(keyInput);
		handleArrowKey(keyInput);
	}

	/**
	 * A focused child window gets the key first. The other children follow from last to first
	 * until the key is consumed. A focused child window is skipped in the loop so it is not called
	 * twice.
	 */
	protected void dispatchKeyEvent(KeyEventInfo keyInput) {
		if (focusedChild instanceof FocusableWindow)
			focusedChild.onEvent(keyInput);

		for (int n = children.size() - 1; n >= 0 && !keyInput.isConsumed(); n--) {
			UiComponent dq = (UiComponent) children.get(n);
			if (dq != focusedChild || !(focusedChild instanceof FocusableWindow)) {
				dq.onEvent(keyInput);
			}
		}
	}

	protected void handleArrowKey(KeyEventInfo keyInput) {
		// Each handled key moves focus and consumes the event. The Shift+Tab test must stay ahead
		// of the plain Tab test, because both match key code 15.
		if (keyInput.isPressed() && !keyInput.isConsumed()) {
			// Begin focus shifting section (key codes: up 200, down 208, left 203, right 205, tab 15)
			if (keyInput.getKeyCode() == 200) {
				moveFocus(Direction2.UP);
				keyInput.consume();
			}
			else if (keyInput.getKeyCode() == 208) {
				moveFocus(Direction2.DOWN);
				keyInput.consume();
			}
			else if (keyInput.getKeyCode() == 203) {
				moveFocus(Direction2.LEFT);
				keyInput.consume();
			}
			else if (keyInput.getKeyCode() == 205) {
				moveFocus(Direction2.RIGHT);
				keyInput.consume();
			}
			else if ((keyInput.isKeyDown(42) || keyInput.isKeyDown(54)) && keyInput.getKeyCode() == 15) {
				// Shift + Tab focuses previous
				moveFocus(Direction2.PREVIOUS);
				keyInput.consume();
			}
			else if (keyInput.getKeyCode() == 15) {
				moveFocus(Direction2.NEXT);
				keyInput.consume();
			}
		}
	}

	/**
	 * True only when dq is the focused child and the manager also reports this window as focused.
	 */
	public boolean containsFocus(UiComponent dq) {

		if (dq.equals(focusedChild))
			if(focusManager.isFocused(this)) {
				return true;
			}
		return false;
	}

	public void clearFocus() {
		if (focusedChild != null) {
			// focusedChild is nulled before loseFocus runs, so anything reached from loseFocus
			// already sees no focused child.
			UiComponent temp = focusedChild;
			focusedChild = null;
			temp.loseFocus();
		}
	}
	
	public UiComponent getTopLevel() {
		return focusedChild;
	}

	/**
	 * The focused child, which gets the keys first.
	 */
	public UiComponent getInput() {
		return focusedChild;
	}

	public boolean hasFocus() {
		return focusManager.isFocused(this);
	}

	/**
	 * Returns true at once if dq already has focus, and false if the window itself lacks focus.
	 * Otherwise the old child loses focus and dq gains it. A null dq clears child focus and still
	 * returns true.
	 */
	public boolean requestFocusFor(UiComponent dq) {

		if (dq != null && dq.equals(focusedChild)) return true;
		
		// Can't focus sub element if window doesn't have focus
		if (! focusManager.isFocused(this)) return false;

		clearFocus();
		focusedChild = dq;

		if (focusedChild != null)
			focusedChild.gainFocus();
	
		return true;
	}

	public boolean requestFocus() {
		return focusManager.requestFocus(this);
	}

	/**
	 * Content size is the farthest right and top edge of any content child, plus the insets. For
	 * example, a child at (10,20) sized 100×50 with insets of 8 all round gives 126×86. Children
	 * with negative extents never push it below 0.
	 */
	protected void recomputeContentSize()  {
		Dimension innerRect = new Dimension();
		Dimension temp = new Dimension();
		for(UiComponent dq : (List<UiComponent>) children) {
			temp = new Dimension(dq.getPreferredSize());
			temp.width += dq.getLocation().x;
			temp.height += dq.getLocation().y;

			if(temp.width > innerRect.width) innerRect.width = temp.width;
			if(temp.height > innerRect.height) innerRect.height = temp.height;
		}

		// Add insets
		if(skin != null) {
			Insets inset = skin.getInsets();
			innerRect.width += inset.left + inset.right;
			innerRect.height += inset.top + inset.bottom;
		}
		// Apply size of children
		contentSize = innerRect;	
	}

	/**
	 * Window size minus the insets: 200×100 with insets of 8 all round gives 184×84.
	 */
	public Dimension getClientSize() {
		preferredSize.setSize(getSize());

		if (skin != null) {
			Insets inset = skin.getInsets();
			preferredSize.width -= inset.left + inset.right;
			preferredSize.height -= inset.top + inset.bottom;
		}
		
		return preferredSize;
	}

	private Dimension borderSize;

	/**
	 * A new Dimension on each call, holding the summed horizontal and vertical insets, or zero
	 * when there is no skin.
	 */
	public Dimension getBorderSize() {
		borderSize = new Dimension();

		if (skin != null) {
			Insets inset = skin.getInsets();
			borderSize.width = inset.left + inset.right;
			borderSize.height = inset.top + inset.bottom;
		}
	
		return borderSize;
	}

	public void setSize(int width, int height) { 
		if(size.width == width && size.height == height) return;
		if(suspendedFlag) return;


		// super.setSize must run first because layoutTitle reads getWidth(). The frame steps below
		// read skin insets; they run only on windows built with a title, where skin is set.
		super.setSize(width, height);


		if(closeButton != null) {
			// closeButton spans the full width across the top inset band. y grows upward, so the
			// band starts at height minus the button's height.
			closeButton.setSize(width, (int)skin.getInsets().top);
			closeButton.setLocation(0, height - (closeButton.getHeight()));
		}

		if(titleField != null) {
			int x = (int)skin.getInsets().left + Layout.getVersion();

			layoutTitle();
			
			// Vertically centred in the band: height 300, top inset 24 and title height 16 give y
			// = 276 + 4 = 280.
			titleField.setLocation(x, 
					size.height - (int) skin.getInsets().top + 
					((int) skin.getInsets().top - titleField.getHeight()) / 2);
		}

		if(resizeHandle != null) {
			resizeHandle.setLocation(size.width - resizeHandle.getWidth() - (int)skin.getInsets().right - Layout.getVersion(), size.height - (int)skin.getInsets().top / 2 - resizeHandle.getPreferredSize().height / 2);
		}
	}

	private void layoutTitle() {
		// For example, width 300, side insets of 8 and a Layout.getVersion() margin of 4 give 276.
		// An enabled 16-wide handle cuts that to 260. setMaxSize then pins the label to the
		// result.
		int x = (int)skin.getInsets().left + Layout.getVersion();
		int width = getWidth() - x - (int) skin.getInsets().right - Layout.getVersion();
		
		if(resizeHandle != null && resizeHandle.isEnabled()) {
			width -= resizeHandle.getWidth();
		}

		titleField.setSize(width, titleField.getPreferredSize().height);
		titleField.setMaxSize(titleField.getSize());
	}

	public boolean isVisibleFlag() {
		return visibleFlag;
	}

	public void setVisibleFlag(boolean visibleFlag) {
		this.visibleFlag = visibleFlag;
	}

	public void setSuspended(boolean suspend) {
		// Size and location are set before the flag, because both setters return early while
		// suspendedFlag is true. For the same reason, a call made while already suspended leaves
		// size and location unchanged.
		setSize(1024, 768);
		setLocation(0, 0);
		suspendedFlag = suspend;
	}


	public void setLocation(int x, int y) {

		if(x == location.x && y == location.y) return;
		if(suspendedFlag) return;

		super.setLocation(x, y);

		// The second constructor leaves mouseHandler null, so that path only moves the window
		// itself.
		if (mouseHandler != null) {
			mouseHandler.setLocation(x, y);

			// All child elements positioned relative to window
			for (UiComponent dq : (List<UiComponent>) children2) 
				dq.updateBounds();
		}
	}

	public FocusableWindow getParentWindow() { return parentWindow; }

	public void setParentWindow(FocusableWindow parent) { 
		parentWindow = parent;
		// This is the only place the untitled constructor gets its focusManager.
		focusManager = WindowManager.getInstance();
	}

	public boolean isActive() {
		return focusManager.moveToTop(this);
	}

	public void gainFocus() {

		// On a real gain, the stored focusedChild regains focus and the listener receives FOCUSED.
		if (focusGained) return;
			
		focusGained = true;
		focusLost = false;
		
		super.gainFocus();

		if (focusedChild != null) {
			focusedChild.gainFocus();
		}
		
		if(listener != null)
			listener.onEvent(new GuiAction(UiEvent.FOCUSED));

	}

	public void loseFocus() {

		if (focusLost) return;
		
		focusLost = true;
		focusGained = false;
		
		super.loseFocus();

		// FOCUS_LOST reaches the listener only if the manager still reports this window as
		// focused; focusedChild is not told here.
		if (! hasFocus()) return;

		if(listener != null)
			listener.onEvent(new GuiAction(UiEvent.FOCUS_LOST));
	}


	public void setListener(InputListener2 listener) { this.listener = listener; }

	public boolean handleKey(int keyCode) {
		return false;
	}

	public void setTitle(String title) {
		titleField.setText(title);
		layoutTitle();
	}
	
	public String getTitle() {
		return titleField.getText();
	}

	/**
	 * Shows or hides the resize handle and lays out the title again.
	 * @param resizable
	 */
	public void setResizable(boolean resizable) {
		resizeHandle.setEnabled(resizable);
		resizeHandle.setVisible(resizable);
		layoutTitle();
	}
	
	/**
	 * A modal window keeps the focus until it is hidden (see WindowManager.requestFocus).
	 */
	public boolean isOpen() {
		return isVisible();
	}

	public void close() {
		setVisible(false);
	}

	public void setModal(boolean modal) {
		// The modal setting is stored in visibleFlag, which isModal reads back.
		setVisibleFlag(modal);
	}

	public boolean isModal() {
		return isVisibleFlag();
	}

	/**
	 * A window accepting input gets the keys even when it is not focused (see setKeyboardEnabled).
	 */
	public void setAcceptingInput(boolean accepting) {
		setKeyboardEnabled(accepting);
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public FocusableWindow getRoot() {
		return this;
	}

	public void setKeyboardEnabled(boolean b) {
		// Registers or removes input capture with the manager at once, whether or not the window
		// is visible.
		keyboardEnabled = b;
		if (keyboardEnabled)
			focusManager.addInputCapture(this);
		else
			focusManager.removeInputCapture(this);
	}

	public void setVisible(boolean visible) {
		// The early return means listeners hear WINDOW_VISIBLE or WINDOW_INVISIBLE only on a real
		// change. Hiding makes focusedChild lose focus but leaves it set.
		if (this.visible == visible)
			return;

		super.setVisible(visible);

		if (this.visible) {
			if (keyboardEnabled)
				focusManager.addInputCapture(this);

			focusManager.addWindow(this);
		}
		else {
			
			if (focusedChild != null)
				focusedChild.loseFocus();
			
			focusManager.removeWindow(this);

			if (keyboardEnabled)
				focusManager.removeInputCapture(this);
		}
		
		if (listener != null)
			listener.onEvent(new GuiAction(this.visible ? 
					UiEvent.WINDOW_VISIBLE : UiEvent.WINDOW_INVISIBLE));
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
		// The manager re-sorts its windows at once, so a new z order applies without adding the
		// window again.
		focusManager.sortWindows();
	}

	public Color2 getDefaultBorder() {
		return defaultBorder;
	}

	public void setActiveBorder(Color2 activeBorder) {
		this.activeBorder = activeBorder;
	}
}
