/*
 * Shows a team header panel: a title, an "N Players" count of matching players and a large number
 * label, over a background tinted with the team's alternate colour. The constructor order matters.
 * Labels are created first, settings must be set before loadFonts reads fonts from them, the
 * header needs those fonts to size its labels, and setPlayers runs last because counting compares
 * each player's team with mode. layoutComponents recomputes label positions after count, number or
 * size changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayerCountPanel extends WidgetContainer {

    private ResourceManager settings;
    
    private WidgetContainer rootPanel;
    private ButtonColors background;

    private TextLabel titleText;
    private TextLabel countText;
    private TextLabel numberText;
    private LabelComponent lineBox;
    
    private int countWidth;
    private int numberWidth;
    
    private Font2 primaryFont;
    private Font2 countFont;
    private Font2 numberFont;
    
    private Team mode;
    
    private List players;
        
    public PlayerCountPanel(Team mode,String title,List players,ResourceManager pm) {
        createComponents();
        
        setSettings(pm);
        loadFonts();
        setHeader(mode, title);
        setPlayers(players);
    }
    
    private void createComponents() {
        rootPanel = createPanel(0, 0);
        //Border
        StateBackgroundPanel border = new StateBackgroundPanel(2,Color2.WHITE);
        rootPanel.add(border,new GridConstraints(0,0,5));
        
        //Interior Matte / shadow / line
        StateBackgroundPanel matte = new StateBackgroundPanel(Layout.getVersion(), 0,Layout.getVersion(),0,new Color2(0.0F,0.0F,0.0F,0.0F));
        rootPanel.add(matte,new GridConstraints(1,1,5));
        
        background = new ButtonColors(Color2.BLACK);
        rootPanel.add(background, new GridConstraints(0,0,4));
        
        
        /*
         * Single texts
         */
        numberText = rootPanel.addLabel("", Layout.getDefaultFont(), Layout.getDefaultColor(), 0, 0);
        // Auto-sizing is off on all three labels, so each is sized to its preferred size by hand
        // after its text or font changes.
        numberText.setAutoSize(false);
        titleText = rootPanel.addLabel("", Layout.getDefaultFont(), Layout.getDefaultColor(), 0, 0);
        titleText.setAutoSize(false);
        countText = rootPanel.addLabel("", Layout.getDefaultFont(), Layout.getDefaultColor(), 0, 0);
        countText.setAutoSize(false);
        
        lineBox = rootPanel.addLabelComponent("", 0, 0);
        // Hidden; its size and location follow numberText.
        lineBox.setVisible(false);
    }

    private void setHeader(Team mode, String title) {
        this.mode = mode;
        
        //Set the background colors
        Color2 cc = new Color2(mode.getAltColor());
        // Background is the team's alternate colour at 80 percent alpha.
        cc.alpha = 0.8f;
        
        background.setAllColors(cc);
        
        //Set the titles on the count panels
        titleText.setText(title);
        titleText.setSize(titleText.getPreferredSize());

        numberText.setText(Integer.toString(0));
        // The number label is sized for a single "0" before any count arrives.
        numberText.setSize(numberText.getPreferredSize());
        numberText.setText("0");
        
        lineBox.setSize(numberText.getSize().width,0);
        lineBox.setMinimumSize(numberText.getSize().width,0);
        measureDigits();
        
        // A spectator header shows a blank number, set after sizing so the label keeps the width
        // of "0".
        if (mode == Team.SPECTATOR) {
            numberText.setText(" ");
        }
    }

    public void setPlayers(List players) {
        // A null list is replaced by an empty one, so updateCount always has a list to iterate.
        if (players==null)
            this.players = new ArrayList();
        else
            this.players = players;
        
        updateCount();
        
        setSize(getSize());
    }
        
    private void loadFonts() {
        FontSettings ds = new FontSettings("Blambot Casual",58,FontStyle.BOLD,AntialiasHint.ANTIALIAS);
        Font2 font = settings.getAssetStage().getTemporaryFont(ds);
        
        this.numberFont = font;
        this.primaryFont = font;
        // The count label uses a preset font, while the number and title share the bold size-58
        // font.
        this.countFont = settings.getAsset(FontPreset.Arial_18_plain_simple);
        
        
        numberText.setFont(numberFont);
        titleText.setFont(primaryFont);
        countText.setFont(countFont);
        
        // Measured after the fonts are set, since glyph widths depend on them.
        measureDigits();
        
        numberText.setSize(numberText.getPreferredSize());
        lineBox.setSize(numberText.getSize().width,0);
        lineBox.setMinimumSize(numberText.getSize().width,0);
        titleText.setSize(titleText.getPreferredSize());
        countText.setSize(countText.getPreferredSize());
    }
    
    private void measureDigits() {
        numberWidth = measureWidth(numberText);
        countWidth = measureWidth(countText);
    }
    
    private int measureWidth(TextLabel textForDigitSpace) {
        // Starts from the width of '0' and keeps the widest glyph in the text: for "12 Players" it
        // returns the widest of '0', '1', '2', the space and the letters, and an empty text gives
        // the width of '0'.
        int space = textForDigitSpace.getFont().getGlyph('0').getWidth();
        for (char c : textForDigitSpace.getText().toCharArray()) {
            int curSpace = textForDigitSpace.getFont().getGlyph(c).getWidth();
            if (curSpace > space) {
                space = curSpace;
            }
        }
        return space;
    }
    
    private void updateCount() {
        int ct=0;
        for (Iterator iter = players.iterator(); iter.hasNext();) {
            PlayerSlot pm = (PlayerSlot)iter.next();
            final Team pmat = pm.getProfile().getTeam();

            boolean addPerson = (pmat == mode);
            
            //A spectator slot counts everyone who is not a spectator
            if (this.mode == Team.SPECTATOR) {
                addPerson = (pmat != Team.SPECTATOR);
            }
                        
            if (addPerson) {
                ct++;
            }
        }
        
        String sCt = Integer.toString(ct);
        
        countText.setText(sCt + " Players");
        countText.setSize(countText.getPreferredSize());

        // Widths are remeasured from the new text before layout uses them.
        measureDigits();
        
        layoutComponents();
    }
    
    private void layoutComponents() {
        int baseY = 0;

        // Digit widths act as vertical extents here, and the title and number share one y:
        // numberWidth plus Layout.getVersion() less the number's height. A width of 40, version 2
        // and height 60 give -18.
        int textY = baseY + (Layout.getVersion() + numberWidth) - numberText.getHeight();
        // Places the count so its bottom lands at countWidth.
        int countY = baseY + countWidth - countText.getHeight();
        int numberY = baseY + (Layout.getVersion() + numberWidth) - numberText.getHeight();
        
        titleText.setLocation(5,textY);
        // The count follows the title's right edge plus a Layout.getVersion() gap; the number is
        // right-aligned to the panel width.
        countText.setLocation(titleText.getLocation().x + titleText.getWidth() + Layout.getVersion(),countY);
        numberText.setLocation(getWidth() - numberText.getWidth() - Layout.getVersion(),numberY);
        lineBox.setLocation(numberText.getLocation().x,numberText.getLocation().y);
    }
    
    public void setSettings(ResourceManager pm) {
        settings = pm;
    }
    
    @Override
    public void setSize(int width, int height) {
        // An unchanged size returns early, and layout is skipped while rootPanel is still null,
        // which is before createComponents has run.
        if (size.width == width && size.height==height)
            return;
        super.setSize(width, height);
        if (rootPanel == null)
            return;
        
        titleText.setSize(titleText.getPreferredSize());
        countText.setSize(countText.getPreferredSize());
        numberText.setSize(numberText.getPreferredSize());

        layoutComponents();
        
        // The root panel takes the new width but keeps its own preferred height.
        rootPanel.setSize(width, rootPanel.getPreferredSize().height);
    }

    public void setCount(int ct) {
        // numberWidth is not remeasured here, so layout uses the width measured earlier.
        numberText.setText(Integer.toString(ct));
        numberText.setSize(numberText.getPreferredSize());
        
        layoutComponents();
    }
}
