package unnamed;

/**
 * Listener of a scroll bar: its two arrow buttons, the dragged thumb (position in percent) and
 * clicks on the track beside the thumb (paging up or down).
 */
public interface AudioControl {

   void onIncrease(GuiAction action);

   void onDecrease(GuiAction action);

   void onScroll(float percent);

   void onToggle(boolean up);
}
