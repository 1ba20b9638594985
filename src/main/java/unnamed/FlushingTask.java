/*
 * Countdown timer that plays the owner's challenge sound when it expires.
 */
package unnamed;

class FlushingTask extends CountdownTimer
{
   final UnlockNotice owner;

   FlushingTask(UnlockNotice sound, Scalar init)
   {
      super(init);

      this.owner = sound;
   }

   @Override
   public void onExpire()
   {
      owner.challengeSound.play();
   }
}
