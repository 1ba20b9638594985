package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of messages being displayed and handles updating / drawing.
 */
public class ScrollingMessageList {

    final int originX;
    final int displayTicks;
    final int maxOffset;
    final Font2 renderer;
    private final List messages = new ArrayList();

    private final int shiftStart;
    private float lineHeight;


    float scrollOffset;
    private int fadeCounter;

    private int originOffsetX;
    private int originOffsetY;

    int lineGap = 36;

    /**
     * @param pRenderer Renderer to use for drawing messages
     * @param x Origin of messages displayed
     * @param pDisplayTicks Number of ticks the shift of the messages lasts
     * @param pMaxOffset Lifetime cap for messages from the shift start on
     * @param pShiftStart Index from which message lifetimes are capped
     */
    public ScrollingMessageList(Font2 pRenderer, Scalar x,
                                Scalar pDisplayTicks,
                                Scalar pMaxOffset,
                                int pShiftStart) {
        renderer = pRenderer;
        // Line height is the font height plus 3 pixels of spacing.
        lineHeight = renderer.getHeight() + 3;
        // The Scalars are read and rounded only once, here. Later changes to them have no effect.
        originX = Math.round(x.getValue());
        displayTicks = Math.round(pDisplayTicks.getValue());
        maxOffset = Math.round(pMaxOffset.getValue());
        shiftStart = pShiftStart;
    }

    /**
     * Defines the origin the message list is rendered at. The default origin is (0, 0).
     *
     * @param pX x-coordinate of the widget
     * @param pY y-coordinate of the widget
     */
    public void setOrigin(int pX, int pY) {
        originOffsetX = pX;
        originOffsetY = pY;
    }

    /**
     * Sets the gap between two lines of text. The default value is 36.
     *
     * @param pLineGap The line gap.
     */
    public void setLineGap(int pLineGap) {
        lineGap = pLineGap;
    }

    /**
     * Erases the message list.
     */
    public void clear() {
        messages.clear();
    }

    /**
     * Add a message to display.
     *
     * @param message Message text to display
     * @param yellow  Style flag passed on to the message
     */
    public void addMessage(String message, boolean yellow) {

        float originY;

        // The newest message is always at index 0, so index 0 is the one stacked against.
        if (messages.size() == 0) {
            // No messages yet, display starting one line above the origin
            originY = -lineHeight;
        } else { // Display just top of last message

            // Get the last message from the list
            FloatingText lastMessage = (FloatingText) messages.get(0);
            // The new message is placed one line above the newest existing one.
            originY = lastMessage.y - lineHeight;
        }

        // Add the new message at the start of the list
        messages.add(0, new FloatingText(this, originX, message, originY, yellow));

        // Calculate offset to apply for message shift
        float endOffset = 0;
        // Example: originY of -30 over 10 ticks gives 3 per tick. This is float division, so
        // displayTicks of 0 gives an infinite offset instead of throwing.
        scrollOffset = (endOffset - originY) / displayTicks;
        fadeCounter = displayTicks;

        // Cap the lifetime of messages from the shift start on
        for (int i = shiftStart; i < messages.size(); ++i) {
            FloatingText text = (FloatingText) messages.get(i);
            if (text.lifetime > maxOffset) {
                text.lifetime = maxOffset;
            }
        }
    }

    /**
     * Update the messages, removing ones that have run expired and moving the visible ones
     */
    public void update() {

        int i;
        // The loop runs backwards so that remove(i) never skips the following element.
        for (i = messages.size() - 1; i >= 0; --i) {
            FloatingText text = (FloatingText) messages.get(i);
            text.advance();
            if (text.lifetime <= 0) {
                messages.remove(i);
            }
        }

        // The counter is decremented only while it is positive. Reaching zero stops the shift, and
        // each addMessage restarts it.
        if (fadeCounter > 0 && --fadeCounter == 0) {
            // Turn off shifting after shift complete
            scrollOffset = 0;
        }
    }

    /**
     * Draw all the messages
     */
    public void render(float pAlpha, int pYOffset) {
        GlRenderer.pushMatrix();
        // The origin offset and the per-call y offset are applied together. The pop afterwards
        // leaves the caller's matrix unchanged.
        GlRenderer.translate(originOffsetX, originOffsetY + pYOffset);
        for (int i = 0; i < messages.size(); ++i) {
            FloatingText text = (FloatingText) messages.get(i);
            text.render(renderer, pAlpha);
        }
        GlRenderer.popMatrix();
    }
}
