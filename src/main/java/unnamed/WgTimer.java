package unnamed;

class WgTimer extends CountdownTimer
{
  final BiplaneAI owner;

  WgTimer(BiplaneAI ai, Scalar in){
    super(in);
    this.owner = ai;
  }

  @Override
  public void tick2()
  {
    this.owner.findTarget();
    reset();
  }
}
