/*
 * Inline link element that builds its url and its visible text one character at a time. Only the
 * text is measured and drawn, in blue with a one-pixel line, and the url is kept for callers to
 * read. Focus changes consume the mouse event, and when the element goes from active to inactive
 * its listener is called with the element itself.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class LinkElement extends ObjectGroup {
    private Font2 font;
    private StringBuilder url = new StringBuilder();
    private StringBuilder text = new StringBuilder();
    private int textWidth;
    private Callback2 listener;

    public LinkElement(Font2 font, Callback2 listener) {
        this.font = font;
        this.listener = listener;
    }

    @Override
    public String toString() {
        StringBuilder builder;
        (builder = new StringBuilder()).append("<");
        builder.append("url=`").append(this.url).append("'");
        builder.append(", text=`").append(this.text).append("'");
        builder.append(">");
        return builder.toString();
    }

    @Override
    public void computeWidth() {
        // Width depends only on the text, so computeWidth must run again after appendText before
        // getWidth reflects the new characters.
        this.textWidth = this.font.measure(this.text);
    }

    @Override
    public int getBorderWidth() {
        return 0;
    }

    @Override
    public int getWidth() {
        return this.textWidth;
    }

    @Override
    public void updateFocus(MouseInputEvent event) {
        boolean wasActive = this.isActive();
        super.updateFocus(event);
        // Becoming active consumes the event so the press stops here.
        if (!wasActive && this.isActive()) {
            event.consume();
        }

        // Losing active state acts as the click: the event is consumed and the listener, if one is
        // set, gets this element.
        if (wasActive && !this.isActive()) {
            event.consume();
            if (this.listener != null) {
                this.listener.handle(this);
            }
        }

    }

    @Override
    public void render(float delta, int x, int y, int width, int height) {
        // The attribute push is paired with the pop below, so the GL state it saves is restored
        // once the text and line are drawn.
        GL11.glPushAttrib(1);
        GlRenderer.setColor(Color2.BLUE);
        this.font.drawString(this.text, x, y);
        // underline
        GlRenderer.drawRectOutlineExact(x, y, this.getWidth(), 1);
        GL11.glPopAttrib();
    }

    @Override
    public List getChildren(int index) {
        // The element reports itself as its only child, whatever index is asked for.
        return Arrays.asList(new ObjectGroup[]{this});
    }

    public void appendUrl(char c) {
        this.url.append(c);
    }

    public void appendText(char c) {
        this.text.append(c);
    }

    public String getUrl() {
        return this.url.toString();
    }

    public String getText() {
        return this.text.toString();
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }
}
