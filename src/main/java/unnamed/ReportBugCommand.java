/*
 * Console command "reportBug" that opens a bug report window for the current session, sized to the
 * window's minimum size.
 */
package unnamed;

public class ReportBugCommand extends Command3 {  
  private AltitudeGame game;
  
  public ReportBugCommand(AltitudeGame game) {
    super("reportBug");
    this.game = game;
  }
  
  @Override
  protected void run(ColorLabel sender, String ... args) {
    BugReportWindow window = new BugReportWindow(game.
        getSession());
    window.setSize(window.getMinimumSize());
    // Centers the window by its preferred size on a fixed 1024 by 768 area. For example, a window
    // 400 pixels wide gets x = (1024 - 400) / 2 = 312.
    window.setLocation((1024 - window.getPreferredSize().
        width) / 2, (768 - window.getPreferredSize().height) / 2);
    window.setVisible(true);
    window.isVisible();
  }
  
  @Override
  public String getState() {
    return null;
  }
  
  @Override
  public String getDescription() {
    return null;
  }
}
