package unnamed;

/**
 * Values targets of the given plane type by their kill streak;
 * other targets are worth nothing.
 */
class OwnedValueFunction extends TargetSelector {
   private final PlaneType2 owner;

   OwnedValueFunction(PlaneType2 owner) {
      this.owner = owner;
   }

   @Override
   public int resolveFor(Plane target) {
      // Class info is compared by reference. Only the given plane type scores, and it scores its
      // kill streak.
      if (target.getClassInfo() == owner) {
         return target.getKillStreak();
      }
      return 0;
   }
}
