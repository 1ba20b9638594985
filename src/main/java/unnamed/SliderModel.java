/*
 * Holds a slider's value observers in the order they were added; the LinkedHashSet ignores a
 * repeated add of the same observer.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A slider's observers (ValueObserver), told by SliderValueListener.
 */
public class SliderModel {
   final Set listeners = new LinkedHashSet();

   public void addListener(ValueObserver observer) {
      listeners.add(observer);
   }

   public void removeListener(ValueObserver observer) {
      listeners.remove(observer);
   }
}
