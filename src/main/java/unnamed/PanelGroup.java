/*
 * Creates three panels along the bottom of a 1024 by 768 layout and moves them together by a
 * vertical offset. layoutPanels stores each panel's base position once, and setOffset adds the
 * offset to those bases. setVisible reaches all three panels, but isVisible reads only the primary
 * one. Alpha, expand and collapse reach only the info panel, while model and team reach only the
 * chat panel.
 */
package unnamed;

public class PanelGroup {
        private RespawnDialog primaryPanel;
        private RespawnWindow chatPanel;
        private RespawnPanel infoPanel;
        
        private AltitudeGame game;
        private BindingVisitor settings;
        private Loadout model;
        
        private int chatBaseX;
        private int chatBaseY;
        private int primaryBaseY;
        private int infoBaseX;
        private int infoBaseY;
        
        private int offset;
        
        public PanelGroup(AltitudeGame g,Loadout model,BindingVisitor pm) {
          this.game = g;
          this.settings = pm;
          this.model = model;
          
          layoutPanels();
        }
        
        private void layoutPanels() {
          primaryPanel = new RespawnDialog(game,settings);
          primaryPanel.setVisible(true);
          // The bottom hangs 65 pixels past the 768 edge, so a 200-pixel panel gets y 633; x -38
          // hangs past the left edge.
          primaryBaseY = 768 - primaryPanel.getHeight() + 65;
          primaryPanel.setLocation(-38,primaryBaseY);
        
          chatPanel = new RespawnWindow(game,model,settings);
          chatPanel.setVisible(true);
          // Right-aligned with a 38-pixel overhang past x 1024; a 300-pixel panel gets x 762.
          chatBaseX = 1024 - chatPanel.getWidth() + 38;
          chatBaseY = 768 - chatPanel.getHeight() + 65;
          chatPanel.setLocation(chatBaseX,chatBaseY);
        
          infoPanel = new RespawnPanel(game);
          infoPanel.setVisible(true);
          // Starts 32 pixels inside the primary panel's right edge, so the primary panel must
          // already be placed.
          infoBaseX = primaryPanel.getLocation().x + primaryPanel.getWidth() - 32;
          infoBaseY = 768 - infoPanel.getHeight() + 63;
          infoPanel.setLocation(infoBaseX,infoBaseY);
        }
        
        public void setModel(Loadout pm) {
          chatPanel.setLoadout(pm);
        }
        
        public void setSource(Team t) {
        chatPanel.setTeam(t);
      }
        
        public int getHeight() {
          // Based on the chat panel's base y, so setOffset does not change it.
          return chatBaseY + 11;
        }
        
        public void setOffset(int off) {
          // Offsets are measured from the stored bases, not added up: setOffset(10) followed by
          // setOffset(25) leaves the panels 25 below their bases.
          if (off==offset) {
            return;
          }      
          offset = off;
          primaryPanel.setLocation(-38,primaryBaseY + off);
          chatPanel.setLocation(chatBaseX,chatBaseY + off);
          infoPanel.setLocation(infoBaseX,infoBaseY + off);
        }
        
        public float getOffset() {
          return offset;
        }
        
        public boolean isVisible() {
          return primaryPanel.isVisible();
        }
        
        public void setVisible(boolean visible) {
          primaryPanel.setVisible(visible);
          chatPanel.setVisible(visible);
          infoPanel.setVisible(visible);
        }
        
        public boolean contains(FocusableWindow pa) {
          return pa == primaryPanel || pa == chatPanel || pa == infoPanel;
        }
        
        public void setAlpha(float alpha) {
          infoPanel.setAlpha(alpha);
        }
        
        public void setExpanded(boolean b) {
          infoPanel.setExpanded(b);
        }
        
        public void setCollapsed(boolean b) {
          infoPanel.setCollapsed(b);
        }
        
        public RespawnDialog getPrimaryPanel() {
          return primaryPanel;
        }

}
