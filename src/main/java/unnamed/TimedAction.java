/*
 * An Actor whose only job is counting down an Animation and calling onFinish once on the update
 * that expires it. collide, attach and destroy do nothing, and its bounds, priority and id are
 * fixed.
 */
package unnamed;

public class TimedAction extends Actor {
  private Animation timer;
  private Runnable onFinish;

  public TimedAction(Scalar duration, Runnable onFinish) {
    timer = new Animation(duration);
    this.onFinish = onFinish;
  }

  @Override
  public void collide(Rect bounds, IndexedCallback callback) {
	  return;
  }

@Override
public void attach(Actor actor) {
	return;
	
}

@Override
public Rect getSpace() {	
	return BoundedEntity.emptyBounds;
}

@Override
public int getPriority() {
	return 0;
}

@Override
public int getId() {
	return 0;
}

  public Animation getTimer()
  {
     return timer;
  }
  
  @Override
  public boolean isDone() {
     // Returns true while the timer has not expired and false once it has.
     return !timer.isExpired();
  }

  @Override
  public void update() {
    if(!timer.isExpired())
    {
      timer.tick();
      // Checked right after tick, so onFinish runs exactly once. A timer already expired at
      // construction never runs it.
      if(timer.isExpired() && onFinish != null)
      {
        onFinish.run();
      }
    }
  }

@Override
public void destroy() {
	return;
	
}
}
