package unnamed;

/**
 * Sound hook driven by GUI actions and per-frame time.
 */
public interface AudioControl {

   void update(float time);

   void onStart(GuiAction action);

   void onStop(GuiAction action);

   void setEnabled(boolean enabled);
}
