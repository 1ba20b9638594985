/*
 * Event object carrying a UI event type, a consumed flag, a consumable flag and a priority. The
 * shorter constructors all chain to the four-argument one, defaulting consumable to true and
 * priority to 0.
 */
package unnamed;

public class GuiAction {
    private UiEvent type;
    private boolean consumed;
    private boolean consumable;
    private int priority;

    public GuiAction(UiEvent uiEvent) {
        this(uiEvent, true);
    }

    public GuiAction(UiEvent uiEvent, int i) {
        this(uiEvent, true, i);
    }

    public GuiAction(UiEvent uiEvent, boolean z) {
        this(uiEvent, z, 0);
    }

    public GuiAction(UiEvent uiEvent, boolean z, int i) {
        this.type = uiEvent;
        this.consumable = z;
        this.priority = i;
    }

    public UiEvent getType() {
        return this.type;
    }

    /**
     * Prints type, consumed and consumable in the form
     * <action=`X',consumed=`false',consumable=`true'; priority is not included.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<");
        stringBuilder.append("action=`").append(this.type).append("'");
        stringBuilder.append(",");
        stringBuilder.append("consumed=`").append(this.consumed).append("'");
        stringBuilder.append(",");
        stringBuilder.append("consumable=`").append(this.consumable).append("'");
        return stringBuilder.toString();
    }
}
