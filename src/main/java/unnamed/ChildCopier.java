/*
 * Countdown timer that, once its base expiry handling has run, appends every entry of the popup's
 * lines list to the popup's children.
 */
package unnamed;

import java.util.List;

class ChildCopier extends CountdownTimer {
   final ChallengeCompletePopup owner;

   ChildCopier(ChallengeCompletePopup owner, Scalar duration) {
      super(duration);
      this.owner = owner;
   }

   @Override
   public void onExpire() {
      super.onExpire();
      for (TimedEffect line : (List<TimedEffect>) this.owner.lines) {
         this.owner.children.add(line);
      }

   }
}
