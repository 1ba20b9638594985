/*
 * Holds a label, an owning host address and two flags for one entry; the entry counts as displayed
 * only when both the visible and active flags are set. codec is one static instance shared by all
 * entries.
 */
package unnamed;

public class ConnectionState {
    public static final ObjectCodec codec = new PacketCodec2();
    private boolean active;
    private String label;
    private HostAddress owner;
    private boolean visible;

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public HostAddress getOwner() {
        return this.owner;
    }

    public void setOwner(HostAddress owner) {
        this.owner = owner;
    }

    public boolean isDisplayed() {
        return this.visible && this.active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
