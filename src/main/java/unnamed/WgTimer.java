package unnamed;

class WgTimer extends CountdownTimer
{
  final BiplaneAI owner;

  WgTimer(BiplaneAI ai, Scalar in){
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
