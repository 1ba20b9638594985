/*
 * Wraps a non-propagating window at z-order 29 holding a container filled with black at 0.875
 * alpha, giving a dark translucent backdrop that can be sized, moved and shown or hidden.
 */
package unnamed;

public class RenderPanel {
    private FocusableWindow view;
    private WidgetContainer container;

    public RenderPanel() {
        view = new FocusableWindow(null);
        view.setPropagating(false);
        view.setZOrder(29);

        container = new WidgetContainer();

        view.addChild(container);

        ButtonColors transpo = new ButtonColors(new Color2(0.0f, 0.0f, 0.0f, 0.875f));
        container.add(transpo, new GridConstraints(0, 0, 0));
    }

    public void setSize(int width, int height) {
        view.setSize(width, height);
        // The container is sized from the window's client area after the window itself is resized,
        // so it follows each new size.
        container.applySize(view.getClientSize());
    }

    public void setLocation(int x, int y) {
        view.setLocation(x, y);
    }

    public void setVisible(boolean z) {
        view.setVisible(z);
    }

    public boolean isVisible() {
        return view.isVisible();
    }
}
