/*
 * Measures time against an abstract now(); reset(place) backdates the start so that elapsed()
 * returns place at once.
 */
package unnamed;

/**
 * Timer that can be reset.
 */
public abstract class ElapsedTimer
{
  private double startTime;

  public final void reset(double place)
  {
    this.startTime = (now() - place);
  }

  public final double elapsed() {
    return now() - this.startTime; }

  protected abstract double now();
}
