/*
 * Holds countdowns for stun, invulnerability, slow, fuse and priority, plus an age counter, all
 * advanced by tick. Each tick lowers every countdown by one with no floor, so expired counters go
 * negative. Every query tests for a value above zero.
 */
package unnamed;

public class StatusTimers {
   public static final int halfSecondTicks;
   private int stunTicks;
   private int invulnerableTicks;
   private int slowTicks;
   private int fuseTicks;
   private int priority;
   private int priorityTarget;
   private int age;

   static {
      // Frames in half a second, rounded: if secondsToFrames(0.5) returned 29.6, this would be 30.
      halfSecondTicks = Math.round(TimeUtil.secondsToFrames(0.5F).getValue());
   }

   public StatusTimers() {
      this.stunTicks = this.invulnerableTicks = this.slowTicks = this.priority = this.age = 0;
      this.fuseTicks = 0;
   }

   public boolean isStunned() {
      return this.stunTicks > 0;
   }

   public void stun() {
      // Resets the stun to half a second even when a longer stun is running, unlike applyEffects.
      this.stunTicks = halfSecondTicks;
   }

   public int getStunTicks() {
      return this.stunTicks;
   }

   public void setStunTicks(int ticks) {
      this.stunTicks = ticks;
   }

   /**
    * Stuns and slows for at least the given ticks; longer effects already running are kept.
    */
   public void applyEffects(int stun, int slow) {
      this.stunTicks = Math.max(this.stunTicks, stun);
      this.slowTicks = Math.max(this.slowTicks, slow);
   }

   /**
    * Ticks until both stun and slow are over.
    */
   public int getEffectDuration() {
      // The outer max clamps counters that tick has driven negative: stun -4 and slow -2 give 0.
      return Math.max(0, Math.max(this.stunTicks, this.slowTicks));
   }

   public boolean isInvulnerable() {
      return this.invulnerableTicks > 0;
   }

   public int getInvulnerableTicks() {
      return this.invulnerableTicks;
   }

   public void setInvulnerableTicks(int ticks) {
      this.invulnerableTicks = ticks;
   }

   public boolean isSlowed() {
      return this.slowTicks > 0;
   }

   public int getSlowTicks() {
      return this.slowTicks;
   }

   public void setSlowTicks(int ticks) {
      this.slowTicks = ticks;
   }

   public void setFuseTicks(int ticks) {
      this.fuseTicks = ticks;
   }

   public boolean isFused() {
      return this.fuseTicks > 0;
   }

   public boolean hasPriority() {
      return this.priority > 0;
   }

   public int getPriority() {
      return this.priority;
   }

   public void setPriority(int priority, int target) {
      // A new priority is kept only if it is at least the current one, and the target changes only
      // along with it. Priority keeps falling after it expires, so a current value of -3 accepts a
      // new value of 0.
      if (priority >= this.getPriority()) {
         this.priority = priority;
         this.priorityTarget = target;
      }

   }

   public boolean isActive() {
      return false;
   }

   public int getAge() {
      return this.age;
   }

   public void setAge(int age) {
      this.age = age;
   }

   public void tick() {
      // No counter is clamped, so the setters and the max-based checks must allow for negative
      // values.
      --this.stunTicks;
      --this.invulnerableTicks;
      --this.slowTicks;
      --this.fuseTicks;
      --this.priority;
      ++this.age;
   }
}
