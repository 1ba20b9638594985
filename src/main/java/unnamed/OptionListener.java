/*
 * Routes tuning calls to the options panel and AudioManager: alpha becomes the listener gain,
 * hiding the panel also resets it, and reset() does nothing.
 */
package unnamed;

class OptionListener implements Tunable {
   final OptionsPanel panel;

   OptionListener(OptionsPanel panel) {
      this.panel = panel;
   }

   /**
    * Changing speed updates the control and every sound's attenuation.
    */
   public void setSpeed(float speed) {
      this.panel.speedControl.setValue(speed);
      AudioManager.updateAttenuation();
   }

   public void reset() {
   }

   public void setAlpha(float alpha) {
      AudioManager.setListenerGain(alpha);
   }

   public void setVisible(boolean visible) {
      this.panel.setVisible(visible);
      // Only hiding resets the panel; showing it keeps its current state.
      if (!visible) {
         this.panel.reset();
      }

   }
}
