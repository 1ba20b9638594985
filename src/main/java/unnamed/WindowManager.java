package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * Handles the management of the windows in the application.
 * 
 */
public class WindowManager implements InputHandler
{
    
    /** Determines the stack order of the windows. */
    private final Comparator comparator = new WindowOrderComparator(this);
    
    /** Indicates the window that should receive all keyboard events. */
    FocusableWindow focused;
    
    /** The primary list of windows in the manager. */
    private List windows = new ArrayList();
    
    /** A copy of the primary list, used when processing events, to prevent 
     * concurrent modification. */
    private List snapshot = new ArrayList();
    
    /** Which windows have requested exclusive input event handling. */
    private List inputCaptures = new ArrayList();
    
    /** The global instance of the window manager */
    private static WindowManager instance;
    
    /**
     * Constructs a new, empty WindowManager.
     */
    private WindowManager() {
        // Runs once per created manager, so held keys keep producing key events.
        Keyboard.enableRepeatEvents(true);
    }

    /**
     * Returns the active window manager instance.
     * @return
     */
    public static WindowManager getInstance() {
        // The class lock makes concurrent first calls build only one manager.
        synchronized(WindowManager.class) {
            if (instance == null) {
                instance = new WindowManager();
            }
        }
        
        return instance;
    }
    
    /**
     * The next getInstance() builds a fresh, empty manager.
     */
    public static void reset() {
        instance = null;
    }
    
    /**
     * Removes every managed window. It iterates over a copy because removeWindow changes the list
     * and may move a remaining window to the top.
     */
    public void updateAll() {
        // Create a copy to avoid concurrent modification issues.
        for (Iterator iterator = new ArrayList(windows).iterator(); iterator.hasNext();) {
            FocusableWindow window = (FocusableWindow) iterator.next();
            removeWindow(window);
        }
    }
    
    public void onEvent(KeyEventInfo event) {
        // The focused window always sees the event first, even if it then consumes it.
        if (focused != null) {
            focused.onEvent(event);
        }
        
        // Capture windows are offered the event in list order, and only while it is unconsumed.
        for (int i = 0; i < inputCaptures.size() && !event.isConsumed(); i++) {
            FocusableWindow window = (FocusableWindow)inputCaptures.get(i);
            int old = inputCaptures.size();
            window.onEvent(event);
            int difference = old - inputCaptures.size();
            // A handler that removed captures shifted later entries down, so the index steps back
            // by one to avoid skipping the next entry. It steps back only one, however many were
            // removed.
            if (difference > 0) {
                i--;
            }
        }
        
    }

    /**
     * Receives an input event from the event system.
     * @param event
     */
    public void handleKeyEvent(MouseInputEvent event) {

        // A press goes only to the topmost visible, propagating window under the pointer. Windows
        // below it never see it, and the snapshot pass below is skipped.
        if (event.isPressed()) {
            for (int i = windows.size() - 1; i >= 0; i--)
            {
                FocusableWindow window = (FocusableWindow)windows.get(i);
                if (!window.isPropagating() || !window.isVisible() || !window.containsPoint(event.getX(), event.getY())) continue;
                
                requestFocus(window);
                                
                // requestFocus can refuse, so the window handles the press only if it really holds
                // focus now.
                if (window == focused) {
                    focused.handleMouse(event);
                }
                break;
            }
            return;
        }

        // Handlers may add or remove windows, so the walk uses a copy. The copy is reused and
        // refilled on each event.
        snapshot.clear();
        snapshot.addAll(windows);
        
        // Walk the windows from top to bottom
        for (int i = snapshot.size() - 1; i >= 0; i--)
        {
            FocusableWindow window = (FocusableWindow) snapshot.get(i);
            
            // Check for consumed events first.
            
            if (event.isConsumed()) {
                // Once a higher window consumed the event, every lower window clears its hover and
                // press state. This includes invisible ones, because this check comes before the
                // visibility check.
                window.clearHoverAndPress();
            } else {
                if (!window.isVisible()) {
                    continue;
                }
                
                window.handleMouse(event);
            }
            
        }
    }
    
    /**
     * Adds a window to the window manager. If a window is focused and not at
     * the bottom of the stack, the new window is inserted at the focused
     * window's index, otherwise it is added to the end. The windows are sorted
     * afterwards.
     * <p>
     * {@link #moveToTop(FocusableWindow)} can be used to move a window to the top.
     * <p>
     * If the window is already managed, nothing happens.
     * @param window
     */
    public void addWindow(FocusableWindow window) {
        // Duplicates are ignored, so a window appears in the list at most once.
        if (windows.contains(window)) return;
        
        int index = -1;
        if (focused != null) {
            index = windows.indexOf(focused);
        }
        
        // A focused window at index 0, or no focused window, means the new window is appended.
        // Otherwise it goes just below the focused one. The sort may still move it.
        if (index > 0) {
            windows.add(index, window);
        } else {
            windows.add(window);
        }
        
        sortWindows();
    }
    
    /**
     * Sorts all the windows in the window manager based on their preferred default
     * stack order.
     */
    public void sortWindows() {
        // Collections.sort is stable, so windows the comparator ranks equal keep their current
        // relative order.
        Collections.sort(windows, comparator);
    }
    
    /**
     * Removes a window from this window manager. If the removed window was
     * focused, the window that receives focus is chosen as follows:
     * <ol>
     * <li>The nearest propagating, visible window below the removed window
     * that has the same parent.</li>
     * <li>Otherwise, the parent of the window, if it is managed, propagating
     * and visible.</li>
     * <li>Otherwise, the nearest propagating, visible window below the
     * removed window.</li>
     * </ol>
     * @param window
     * @return true if the window was removed, false if it was not managed
     */
    public boolean removeWindow(FocusableWindow window) {
        // The index is taken before removal. Entries below it keep their positions, so the
        // searches below can start at index - 1.
        int index = windows.indexOf(window);
        
        // Remove the window from our list if we can.
        inputCaptures.remove(window);
        // The capture entry is dropped even when the window is not managed.
        boolean removed = windows.remove(window);
        
        if (!removed) return removed;
        // Removing an unfocused window leaves focus unchanged.
        if (!window.equals(focused)) {
            return removed;
        }
        
        // Save the existing parent.
        focused.loseFocus();
        FocusableWindow parent = window.getParentWindow();
        FocusableWindow sibling = null;
        
        // First, search for possible siblings of the removed window
        for (int i = index - 1; i >= 0; i--) {
            FocusableWindow test = (FocusableWindow)windows.get(i);
            // Parents are compared by identity. Two top-level windows both have a null parent and
            // count as siblings.
            if (test.isPropagating() && test.isVisible() && test.getParentWindow() == parent) {
                sibling = test;
                break;
            }
        }
        
        // Failing that... if there is a place for the parent, send it to the parent
        if (sibling == null && parent != null && windows.contains(parent) && parent.isPropagating() && parent.isVisible()) {
            sibling = parent;
        }
        
        // And finally, find the nearest visible window below.
        if (sibling == null) {
            for (int i = index - 1; i >= 0; i--) {
                FocusableWindow test = (FocusableWindow)windows.get(i);
                if (test.isPropagating() && test.isVisible()) {
                    sibling = test;
                    break;
                }
            }
        }
        
        
        // Focus the placed position.
        focused = sibling;
        if (focused != null) {
            focused.gainFocus();  
            moveToTop(focused);
        }
        return removed;
    }
    
    /**
     * Gets the list of the windows in the window manager. The order
     * of the windows from first to last is the order of back to top.
     * @return
     */
    public List getWindows() {
        // This is the live list, not a copy. Changes made through it bypass sorting.
        return windows;
    }
    
    /**
     * Adds the given window to the windows that capture input events. The
     * window is removed first, so it is contained only once.
     * @param window
     */
    public boolean addInputCapture(FocusableWindow window) {
        // Avoid duplicate entries.
        removeInputCapture(window);
        // Because of the removal first, re-adding a window moves it to the end, so it is offered
        // events last.
        return inputCaptures.add(window);
    }
    
    public boolean removeInputCapture(FocusableWindow window) {
        return inputCaptures.remove(window);
    }
    
    /**
     * Updates all the windows in the window manager in order.
     */
    public void drawAll() {
        for (int i = 0; i < windows.size(); i++) {
            ((FocusableWindow)windows.get(i)).updateAnimation();
        }
    }
    
    public void renderAll(float f)
    {
        // Draw the windows in stack order (first is bottom)
        boolean unbound = false;
        // Later entries are drawn after earlier ones, so windows higher in the stack paint over
        // lower ones.
        for (int i = 0; i < windows.size(); i++)
        {
            FocusableWindow window = (FocusableWindow) windows.get(i);
            if (!window.isVisible()) continue;
            
            // Bind the virtual resolution before the first visible window renders.
            if (!unbound) {
                unbound = true;
                GlRenderer.pushVirtualScissor(0, 0, 1024, 768);
            }
            
            window.render(f);
        }
        
        // Unbind.
        if (unbound) {
            GlRenderer.popScissor();
        }
    }

    /**
     * Indicates whether the given window currently has focus.
     * @param window
     * @return
     */
    public boolean isFocused(FocusableWindow window) {
        // The window must not be null, because equals is called on it.
        if (window.equals(focused)) return true;
        return false;
    }
    
    /**
     * Gives the desired window focus and moves it to the top, if the window is
     * one of the managed windows.
     * <p>
     * If the window is not visible, an exception is thrown.
     * @param window A window that is visible and handled.
     * @return False if the window could not be focused, because it is not part of the window stack
     *         or the focused window keeps the focus.
     */
    public boolean requestFocus(FocusableWindow window) {
        // An already focused window returns true before its visibility is checked.
        if (window.equals(focused)) return true;
        if (window.isVisible() == false) {
            throw new IllegalStateException("Windows must be visible to request focus.");
        }
        
        if (!windows.contains(window) || window.isVisible() == false) {
            return false;
        }
        
        // Can't receive additional focus from other windows
        if (focused != null && focused.isVisibleFlag() 
                    && !focused.equals(window.getParentWindow())
                    && (focused.getParentWindow() == null 
                            || focused.getParentWindow() != window.getParentWindow())) {
            return false;
        }
        
        // Release from old
        FocusableWindow prev = this.focused;
        // The old window loses focus before the new one is raised and gains it.
        if (prev != null) prev.loseFocus();
        
        focused = window;
        moveToTop(focused);
        focused.gainFocus();
        
        return true;
    }
    
    /**
     * Moves the given window to the top of the stack order, which means it should draw on top of every other window.
     * The windows are sorted afterwards.
     * @param window
     * @return Always true.
     */
    public boolean moveToTop(FocusableWindow window) {
        // A window that is not yet managed gets added by this. The sort may still leave it below
        // windows the comparator ranks higher.
        windows.remove(window);
        windows.add(window);
        sortWindows();
        return true;
    }
    
    /**
     * @return The currently focused window, or null, if no window has focus.
     */
    public FocusableWindow getFocused() {
        return focused;
    }
}
