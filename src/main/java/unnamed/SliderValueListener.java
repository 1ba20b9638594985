/*
 * Rounds a slider callback value onto a StripedBar and notifies every observer in the owner's
 * listeners set.
 */
package unnamed;

import java.util.Set;

class SliderValueListener implements DoubleCallback {
   private final StripedBar target;
   final SliderModel owner;
   
   public SliderValueListener(SliderModel owner, StripedBar target) {
      this.owner = owner;
      this.target = target;
   }

   public void accept(double value) {
      // Math.round rounds halves up, e.g. 2.5 gives 3 and -2.5 gives -2.
      target.setValue((int) Math.round(value));
      for (ValueObserver observer : (Set<ValueObserver>) this.owner.listeners) {
         observer.onChanged(target);
      }
   }
}
