/*
 * Mutable option with a title, a description, enabled and visible flags, and a shared codec.
 */
package unnamed;

public class Option {
    /**
     * One DefaultCodec instance is shared by every Option.
     */
    public static final ObjectCodec serializer = new DefaultCodec();
    private String title;
    private String description;
    private boolean enabled;
    private boolean visible;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Both flags start false, so a new Option is inactive until setEnabled(true) and
     * setVisible(true) have both been called.
     */
    public boolean isActive() {
        return this.visible != false && this.enabled != false;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
