package unnamed;

class EnemyBehavior extends CountdownTimer
{
    final Button owner;
    
    EnemyBehavior(Button owner, Scale numFrames, boolean repeats)
    {
        super(numFrames, repeats);
        this.owner = owner;
    }
    
    @Override
    public void tick3()
    {
        if (owner.isPressed())
        {
            owner.firePressed();
            restart(TimeUtil.msToFrames(owner.repeatDelay));
            start();
        }
    }
}
