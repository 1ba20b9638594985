/*
 * Holds a 2×2 rotation matrix built from an angle as [cos −sin; sin cos]. setAngle rejects a
 * result whose m00 is NaN by logging the grid and throwing.
 */
package unnamed;

import org.apache.log4j.Logger;

public class Rotation2Matrix {
  private static final Logger logger = Logger.getLogger(Rotation2Matrix.class);

  public float m00;

  public float m01;

  public float m10;

  public float m11;

  public Rotation2Matrix(float radians) {
    setAngle(radians);
  }

  @Override
  public String toString() {
    // Reports the angle recovered from the first column.
    return "Matrix(" + MathUtil.atan2(m10, m00) + ")";
  }

  public String toGridString() {
    StringBuilder sb = new StringBuilder();
    sb.append("/\t").append(m00).append("\t").append(m01).append("\t\\\n");
    sb.append("\\\t").append(m10).append("\t").append(m11).append("\t/");
    return sb.toString();
  }

  public void setAngle(float radians) {
    float cos = MathUtil.cos(radians);
    float sin = MathUtil.sin(radians);
    m00 = cos;
    m01 = -sin;
    m10 = sin;
    m11 = cos;

    if (Float.isNaN(m00)) {
      logger.error(new StringBuilder("angle ").append(radians).append(" ").append(
          toGridString()).toString());
      throw new RuntimeException("init>" + radians);
    }
  }

  /**
   * Computes this times the transpose of lhs, so the result rotates by this angle minus the angle
   * of lhs: 90° with lhs at 30° gives 60°. Temporaries keep the old values until all four are
   * computed.
   */
  public void multiply(Rotation2Matrix lhs) {
    final float m00 = this.m00 * lhs.m00 + this.m01 * lhs.m01;
    final float m10 = this.m10 * lhs.m00 + this.m11 * lhs.m01;

    final float m01 = this.m00 * lhs.m10 + this.m01 * lhs.m11;
    final float m11 = this.m10 * lhs.m10 + this.m11 * lhs.m11;

    this.m00 = m00;
    this.m10 = m10;

    this.m01 = m01;
    this.m11 = m11;
  }

  public void copyFrom(Rotation2Matrix org) {
    this.m00 = org.m00;
    this.m10 = org.m10;

    this.m01 = org.m01;
    this.m11 = org.m11;
  }
}
