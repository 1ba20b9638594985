/*
 * Shows a column of ResultsPanel rows, one per ScoringRule, over a 1024 by 768 background, as a
 * timed effect. Each row has a CountdownTimer with a longer delay than the row above it. update
 * ticks every timer and updates only rows whose timer has expired; onTime always renders the
 * background and then only those rows. Changing the servers, entries or selection handler later
 * takes effect only when layoutRows runs again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows a column of result rows over a background; each row
 * starts updating and drawing after its own delay.
 */
public class ServerListScreen extends TimedEffect {
   private AltitudeGame parentScreen;
   private ScoringRule[] servers;
   private List entries = new ArrayList();
   private PlayerSlot selectionHandler;
   private List rows = new ArrayList();
   private List rowIcons = new ArrayList();
   private WidgetContainer background;
   
   public ServerListScreen(AltitudeGame parentScreen, ScoringRule[] servers,
         Collection entries, PlayerSlot selectionHandler, Scalar body) {
      super(body);
      this.parentScreen = parentScreen;
      // Entries, handler and servers must be set before layoutRows, which reads all three.
      setEntries(entries);
      setSelectionHandler(selectionHandler);
      setServers(servers);
      layoutRows();
      this.background = new AwardPanel(parentScreen.getHost());
      background.setSize(1024, 768);
   }
   public void layoutRows() {
      rows.clear();
      rowIcons.clear();
      int height = 0;
      for (int i = 0; i < servers.length; i++) {
         ResultsPanel panel = new ResultsPanel(parentScreen, 
               servers[i], entries, selectionHandler, 
               new Scalar(getBody().current()));
         rows.add(panel);
         
         // each row waits a little longer than the one before it
         CountdownTimer choice = new CountdownTimer(new Scalar((ResultsPanel.STROKE.getValue() +
               TimeUtil.secondsToFrames(0.5F).getValue()) * i));
         rowIcons.add(choice);
         if (panel.getTotalHeight() > height) {
            height = panel.getTotalHeight();
         }
      }
      // spread the rows evenly over the screen height, top row first
      int margin = 768 - height * servers.length;
      margin /= (servers.length + 1);
      int y = 768 - height - margin;
      for (int i = 0; i < rows.size(); i++) {
         ResultsPanel row = (ResultsPanel) rows.get(i);
         row.setPosition(388, y);
         // Every row gets the same x and width, 388 and 636, which reach the 1024 edge.
         row.setSize(636, row.getTotalHeight());
         y -= (height + margin);
      }
   }
   @Override
   public void update() {
      // Timers tick even for rows that have already started.
      super.update();
      for (int i = 0; i < rows.size(); i++) {
         CountdownTimer icon = (CountdownTimer) rowIcons.get(i);
         icon.tick();
         if (icon.isExpired()) {
            ((ResultsPanel) rows.get(i)).update();
         }
      }
   }
   @Override
   public void onTime(float t) {
      super.onTime(t);
      background.render(t);
      for (int i = 0; i < rows.size(); i++) {
         if (((CountdownTimer) rowIcons.get(i)).isExpired()) {
            ((ResultsPanel) rows.get(i)).onTime(t);
         }
      }
   }
   public void setServers(ScoringRule[] servers) {
      this.servers = servers;
   }
   public void setEntries(Collection entries) {
      this.entries.clear();
      this.entries.addAll(entries);
   }
   public void setSelectionHandler(PlayerSlot selectionHandler) {
      this.selectionHandler = selectionHandler;
   }
}
