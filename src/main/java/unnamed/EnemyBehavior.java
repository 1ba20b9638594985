/*
 * Auto-repeats a held text field: on expiry, if still pressed, it fires again and restarts with
 * repeatDelay converted from milliseconds to frames.
 */
package unnamed;

class EnemyBehavior extends CountdownTimer
{
    final TextField owner;
    
    EnemyBehavior(TextField owner, Scalar numFrames, boolean repeats)
    {
        super(numFrames, repeats);
        this.owner = owner;
    }
    
    @Override
    public void onExpire()
    {
        if (owner.isPressed())
        {
            owner.firePressed();
            restart(TimeUtil.msToFrames(owner.repeatDelay));
            start();
        }
    }
}
