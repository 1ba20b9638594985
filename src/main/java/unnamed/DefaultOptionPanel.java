/*
 * A ResourceInstaller for the given update that always uses AltitudeGame's certFile.
 */
package unnamed;

public class DefaultOptionPanel extends ResourceInstaller {
  public DefaultOptionPanel(UpdateInfo info) {
    super(info, AltitudeGame.certFile);
  }
}
