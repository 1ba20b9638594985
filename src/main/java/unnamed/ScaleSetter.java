/*
 * Time listener that forwards each time step to the plane's laser rendering.
 */
package unnamed;

class ScaleSetter implements TimeListener {
  final MirandaPlane target;

  ScaleSetter(MirandaPlane mirandaPlane) {
    target = mirandaPlane;
  }

  public void onTime(float delta) {
    target.renderLaser(delta);
  }
}
