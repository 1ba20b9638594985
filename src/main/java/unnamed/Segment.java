/*
 * Pairs two Vector22 points, start and end, with no behaviour of its own.
 */
package unnamed;

class Segment
{
  Vector22 start;
  Vector22 end;

  public Segment( Vector22 start, Vector22 end )
  {
    this.start = start;
    this.end = end;
  }
}
