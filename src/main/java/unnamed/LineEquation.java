/*
 * Linear form constant + xCoef·x + yCoef·y. evaluate gives its value at a DoublePoint, and
 * isPositive and isNegative test its sign, with zero counting as neither.
 */
package unnamed;

import org.apache.log4j.Logger;

final class LineEquation {
  private static final Logger LOG = Logger.getLogger(LineEquation.class);
  protected double constant;
  protected double xCoef;
  protected double yCoef;

  public LineEquation(double constant, double xCoef, double yCoef) {
    this.constant = constant;
    this.xCoef = xCoef;
    this.yCoef = yCoef;
  }

  /**
   * Evaluates to 1 at every point.
   */
  public static final LineEquation UNIT_X = new LineEquation(1.0D, 0, 0);

  /**
   * Changes this instance in place and returns it, so negating the shared UNIT_X alters it for
   * every user.
   */
  public LineEquation negate() {
    this.constant = (-this.constant);
    this.xCoef = (-this.xCoef);
    this.yCoef = (-this.yCoef);
    return this;
  }

  public double evaluate(DoublePoint p) {
    return this.constant + this.xCoef * p.x + this.yCoef * p.y;
  }

  /**
   * Cross product of the two (xCoef, yCoef) pairs; (1,0) with (0,1) gives 1.
   */
  public double cross2D(LineEquation e) {
    return this.xCoef * e.yCoef - this.yCoef * e.xCoef;
  }

  public boolean isPositive(DoublePoint p) {
    if (evaluate(p) > 0.0D) {
      return true;
    }
    return false;
  }

  public boolean isNegative(DoublePoint p) {
    if (evaluate(p) < 0.0D) {
      return true;
    }
    return false;
  }

  /**
   * Determinant of the 3×3 matrix whose rows are (constant, xCoef, yCoef) of e1, e2 and e3,
   * expanded along the constant column.
   */
  public static double orientation(LineEquation e1, LineEquation e2, LineEquation e3) {
    return e1.constant * e2.cross2D(e3) - e2.constant * e1.cross2D(e3) +
        e3.constant * e1.cross2D(e2);
  }

  public static boolean isNegativeOrientation(LineEquation e1, LineEquation e2,
      LineEquation e3) {
    if (orientation(e1, e2, e3) < 0.0D) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return new StringBuilder().append(" (").append(this.constant).append("; ").append(this.xCoef)
        .append(", ").append(this.yCoef).append(")  ").toString();
  }
}
