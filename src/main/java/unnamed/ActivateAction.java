/*
 * Named solid actor that sets its owning tutorial screen's finished2 flag when it is destroyed.
 */
package unnamed;

class ActivateAction extends Actor2 {
   final TutorialScreen2 owner;

   ActivateAction(TutorialScreen2 owner, String name) {
      super(name);
      this.owner = owner;
   }

   @Override
   public void onDestroyed() {
      // Destroying this actor is what marks the owner's step as finished.
      this.owner.finished2 = true;
   }

   @Override
   public boolean isSolid() {
      return true;
   }
}
