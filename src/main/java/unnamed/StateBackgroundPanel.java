package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

/**
 * LayoutPanel that always paints a border, with different colors based on the state of the
 * control it is used to.
 */
public class StateBackgroundPanel extends LayoutContainer {

    /**
     * Maps each ButtonState to its border colour. All five states are filled by the constructor.
     */
    private Map stateBackgrounds = new HashMap();

    /**
     * Creates a panel with one color for all states.
     */
    public StateBackgroundPanel(int border, Color2 pAllStates) {
        // Uses the same border width on every side and the same colour for every state.
        this(border, pAllStates, pAllStates, pAllStates, pAllStates, pAllStates);
    }

    public StateBackgroundPanel(int top, int left, int bottom, int right, Color2 pAllStates) {
        this(top, left, bottom, right, pAllStates, pAllStates, pAllStates, pAllStates, pAllStates);
    }

    /**
     * Create a panel with the specified colors per state.
     */
    public StateBackgroundPanel(int border,
                                Color2 pDisabled,
                                Color2 pPressed,
                                Color2 pFocused,
                                Color2 pMouseOver,
                                Color2 pDefault) {
        this(border, border, border, border, pDisabled, pPressed,
                pFocused, pMouseOver, pDefault);
    }

    /**
     * Create a panel with the specified colors per state.
     */
    public StateBackgroundPanel(int top, int left, int bottom, int right,
                                Color2 pDisabled,
                                Color2 pPressed,
                                Color2 pFocused,
                                Color2 pMouseOver,
                                Color2 pDefault) {

        stateBackgrounds.put(ButtonState.DISABLED, pDisabled);
        stateBackgrounds.put(ButtonState.PRESSED, pPressed);
        stateBackgrounds.put(ButtonState.FOCUSED, pFocused);
        stateBackgrounds.put(ButtonState.MOUSE_OVER, pMouseOver);
        stateBackgrounds.put(ButtonState.DEFAULT, pDefault);

        // Called last, so the colour map is complete before sizes and layout are updated.
        setBorders(top, left, bottom, right);
    }

    /**
     * Change the applied border size. Will update sizes and layout.
     */
    public void setBorders(int top, int left, int bottom, int right) {
        // Sizes are updated before layout, so layout sees the new border.
        basePadding.set(top, left, bottom, right);
        updateSizes();
        updateLayout();
    }

    /**
     * Empty: the layout is fixed.
     */
    @Override
    public void layout() {
    }

    /**
     * Draws the border in the color for the control's state.
     */
    @Override
    public void paintSelf(float aAlpha, Dimension pBounds, UiComponent component) {
        // A state outside the five mapped ones gets a null colour.
        GlRenderer.setColor((Color2) stateBackgrounds.get(component.getState()));
        // The number of outline rings comes only from basePadding.top. Example: top 2 on 50x20
        // draws (0,0,50,20) and then (1,1,48,18).
        for (int loop = 0; loop < basePadding.top; ++loop) {
            GlRenderer.drawRectOutlineExact(loop, loop, pBounds.width - (loop * 2),
                    pBounds.height - (loop * 2));
        }
    }

}
