package unnamed;

import java.util.List;

/**
 * Renders a set of vertical stripes, either as a progress bar or animated like an activity bar.
 */
public class StripedBar extends Widget {
    /** if true, animate like an activity bar */
    private boolean animated;
    /** completion percent (only used if !animated) */
    private int percent;
    /** stripe color */
    private Color2 color;
    /** width of each bar */
    private int stripeWidth = 6;
    /** height of each bar */
    private int stripeHeight = 20;
    /** gap between bars */
    private int gap = 2;
    /** number of bars to display */
    private int stripeCount = 4;
    /** how fast the strips move (units?) */
    private float pixelsPerSecond = 133.33333F;
    /**
     * Pixels moved per update: 0.03333333 × 133.33333 ≈ 4.44. Computed once at construction, so
     * changing pixelsPerSecond later has no effect on it.
     */
    float speed = 0.03333333F * pixelsPerSecond;
    /** current offset */
    private float offset = 0;

    /**
     * Default constructor.
     * @param color color
     * @param lightList first list
     * @param darkList second list
     */
    public StripedBar(Color2 color, List lightList, List darkList) {
        setOpaque(true);
        setFocusable(false);
        this.color = color;
        setLists(lightList, darkList);
    }

    /**
     * Default constructor.
     */
    public StripedBar() {
        this(Layout.getBackgroundColor(), Layout.getStatusList(),
             Layout.getStatusHistory());
    }

    /**
     * Set to true to animate like a activity bar.
     * @param animated as named
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** {@inheritDoc} */
    @Override
    public void update() {
        super.update();

        if (animated) {
            offset += speed;
            // Once the offset passes the widget width it wraps to 0 and the sweep restarts at the
            // left edge.
            if (offset > getWidth()) {
                offset = 0;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void renderContent(float dt) {
        // Alpha is reset each frame because the animated branch leaves the shared color at 0.4.
        color.alpha = 1;
        GlRenderer.setColor(color);

        if (!animated) {
            // Filled width in pixels: 50% of a 32-pixel bar gives end = 16, so stripes start at x
            // = 0 and 8 (step stripeWidth + gap = 8).
            int end = (int)((float)percent / 100f * (float)getWidth());
            int x = 0;
            while (x < end) {
                GlRenderer.fillRectExact(x, gap, stripeWidth, stripeHeight + gap);
                x += gap + stripeWidth;
            }
        } else {
            // dt interpolates between updates: offset 10 with dt 0.5 puts the lead stripe at
            // round(10 + 2.22) = 12.
            int v = Math.round(offset + (dt * speed));
            GlRenderer.fillRectExact(v, gap, stripeWidth, stripeHeight + gap);

            // Three trailing stripes follow, each 8 pixels further left and fainter: 0.8, 0.6,
            // then 0.4.
            color.alpha = 0.8f;
            GlRenderer.setColor(color);
            GlRenderer.fillRectExact(v - gap - stripeWidth, gap, stripeWidth, stripeHeight + gap);

            color.alpha = 0.6f;
            GlRenderer.setColor(color);
            GlRenderer.fillRectExact(v - (gap + stripeWidth)*2, gap, stripeWidth, stripeHeight + gap);

            color.alpha = 0.4f;
            GlRenderer.setColor(color);
            GlRenderer.fillRectExact(v -  (gap + stripeWidth)*3, gap, stripeWidth, stripeHeight + gap);
            
            // Restores white so drawing after this widget is not tinted by the stripe color.
            GlRenderer.setColor(Color2.WHITE);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void layout() {
        // With the defaults: width (6 + 2) × 4 = 32, height 20 + 2 × 4 = 28.
        preferredSize.width = (stripeWidth + gap) * stripeCount;
        preferredSize.height = stripeHeight + gap*4;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSelectable(int index) {
        return false;
    }

    /**
     * Sets the completion percent.
     * @param percent new completion percent (0-100)
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setValue(int percent) {
        setPercent(percent);
    }

    /**
     * An indeterminate bar animates instead of showing a percentage.
     */
    public void setIndeterminate(boolean indeterminate) {
        setAnimated(indeterminate);
    }

    public void setBusy(boolean busy) {
        setAnimated(busy);
    }
}
