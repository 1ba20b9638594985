/*
 * Screen that builds an update tracker, an option store and an updater aimed at a fixed HTTP
 * endpoint. It runs the check on a daemon thread and renders a background image.
 */
package unnamed;

import org.apache.log4j.Logger;

/**
 * A screen that checks if a new version of the game is available.
 */
public class UpdateChecker extends ScreenWidget {
  private static final Logger LOG = Logger.getLogger(UpdateChecker.class);

  UpdateScreen tracker;

  Updater updater;

  /**
   * Field initializers run before the constructor body, so this is set when the Updater is
   * created.
   */
  HttpResourceProvider updateUrl = UpdateChecker.defaultUpdateUrl();

  private DefaultOptionPanel store;

  public static HttpResourceProvider defaultUpdateUrl() {
    return new HttpResourceProvider("updates.example", 80, "http",
        "/altitude/new_update/");
  }

  public static DefaultOptionPanel createStore(UpdateInfo info) {
    return new DefaultOptionPanel(info);
  }

  public UpdateChecker(ServerConnection3 host, UpdateInfo info) {
    super(host);
    store = UpdateChecker.createStore(info);
    tracker = new UpdateScreen(host);
    updater = new Updater(info, tracker, updateUrl, store);
  }

  /**
   * Returns at once; the refresh task runs on its own daemon thread.
   */
  public void checkForUpdates() {
    ThreadUtil.startDaemon(new RefreshTask(this));
  }

  /**
   * The colour is set to white before drawing, so the image is drawn with that colour rather than
   * whatever was set before.
   */
  public void render(float alpha) {
    GlRenderer.setColor(Color2.WHITE);
    getGame().getContext().getHost().getDescriptor(
        "images/altitude_ui_images/award_background.png").drawAll();
  }
}
