/*
 * Repeating countdown: at each expiry it has the owner pick a target, then restarts.
 */
package unnamed;

class WgTimer extends CountdownTimer
{
  final IdleBehavior owner;

  WgTimer(IdleBehavior ai, Scalar in){
    super(in);
    this.owner = ai;
  }

  @Override
  public void onExpire()
  {
    this.owner.findTarget();
    reset();
  }
}
