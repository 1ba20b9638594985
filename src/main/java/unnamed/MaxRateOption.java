package unnamed;

/**
 * Render stage that syncs the owner's health as a bounded int. Only the back pass carries data.
 */
class MaxRateOption extends RenderStage {
   final BaseTarget owner;

   public MaxRateOption(BaseTarget owner, BaseTarget target) {
      super(target);
      this.owner = owner;
   }

   @Override
   public boolean isSelectable() {
      return false;
   }

   @Override
   public boolean tryEnter(ClientSession session, int value) {
      // Entry is accepted only for values above 30, e.g. 31 passes and 30 does not.
      return value > 30;
   }

   @Override
   public boolean canHandle(int value) {
      return false;
   }

   @Override
   public void renderFront(BitOutputStream out) {
   }

   @Override
   public void fill(BitInputStream in) {
   }

   @Override
   public void renderBack(BitOutputStream out) {
      // Health is sent in the range 0 to 4800 and must be read back with the same bounds.
      out.writeBoundedInt(0, 4800, this.owner.health);
   }

   @Override
   public void stroke(BitInputStream in) {
      int health = in.readRange(0, 4800);
      // Incoming health is taken only if it is not higher than the current value, or the owner's
      // timer has run out. With health 100 and timer 5, 120 is ignored and 80 is applied.
      if (health <= this.owner.health || this.owner.timer <= 0) {
         this.owner.health = health;
      }

   }
}
