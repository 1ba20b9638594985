/*
 * Builds a fixed-width panel showing an unlockable item's perk icon on the left, with its name and
 * a description text to the right. The description reads "Unlocked at level N" while the game
 * reports the item as locked. The constructor loads four fonts first, because createComponents
 * builds the labels with the locked ones. It then fills the texts, sizes the icon and labels in
 * layoutProgress and positions them in layoutContent. setAchievement repeats every step except
 * font loading and component creation.
 */
package unnamed;

/**
 * Shows an unlockable item's icon, its name, and its description
 * or the level at which it unlocks.
 */
public class ItemDetailPanel extends WidgetContainer {
   private static final GridConstraints EMPTY_INSETS = new GridConstraints(0, 0, 0);
   /**
    * Title font while locked.
    */
   private Font2 lockedTitleStyle;
   /**
    * Title font while unlocked.
    */
   private Font2 unlockedTitleStyle;
   /**
    * Description font while locked.
    */
   private Font2 lockedDescStyle;
   /**
    * Description font while unlocked.
    */
   private Font2 unlockedDescStyle;
   private Unlockable achievement;
   private LabelComponent iconPanel;
   private TextLabel titleLabel;
   private TextLabel descriptionLabel;
   private ResourceManager context;
   private SpriteImage perkIcon;
   private StateImageComponent progressBar;
   private AltitudeGame owner;

   /**
    * Styles load before components, because the labels are built with the locked fonts.
    */
   public ItemDetailPanel(AltitudeGame owner, Unlockable achievement) {
      this.owner = owner;
      this.context = owner.getHost();
      this.achievement = achievement;
      
      loadStyles();
      createComponents();
      updateLabels();
      layoutProgress();
      layoutContent();
   }
   /**
    * Reads the unlock state once, so the text does not change if the item unlocks later, until
    * updateLabels runs again.
    */
   private void updateLabels() {
      titleLabel.setText(achievement.getName());
      if (owner.getFsmSubsystem().isUnlocked(achievement)) {
         descriptionLabel.setText(achievement.getDescription());
      } else {
         descriptionLabel.setText("Unlocked at level " + achievement.getLevel());
      }
   }
   private void layoutProgress() {
      // Adds one title line to three description lines, and dividing by the icon height gives the
      // fill value, e.g. heights 20 and 12 with a 64-pixel icon give 56/64 = 0.875.
      float value = (1 * lockedTitleStyle.getLineHeight() + lockedDescStyle.getLineHeight() * 3);
      float standDeviation = value / perkIcon.getHeight();
      progressBar.getFill().value = standDeviation;
      progressBar.setFill(progressBar.getFill());
      
      iconPanel.setStroke(progressBar);
      iconPanel.setStroke(progressBar, EMPTY_INSETS);
      iconPanel.applySize(iconPanel.getPreferredSize());
      
      int width = iconPanel.getWidth();
      // The labels get what is left of the 430-pixel panel width after the icon and one spacing,
      // e.g. a 64-pixel icon and spacing 8 leave 358.
      width = 430 - Layout.spacing() - width;
      titleLabel.setSize(width, titleLabel.getPreferredSize().height);
      // descriptionLabel
      descriptionLabel.setSize(width, lockedDescStyle.getLineHeight() * 3);
      int y = 0;
      descriptionLabel.setLocation(0, y);
      
      y += descriptionLabel.getHeight();
      titleLabel.setLocation(0, y);
      // The panel width is fixed at 430, and its height comes from the children just sized.
      setSize(430, getPreferredSize().height);
   }
   /**
    * Positions the icon and the labels.
    */
   private void layoutContent() {
      // icon panel on left
      int x = 0;
      // Centers the icon vertically, e.g. a 100-pixel panel and a 56-pixel icon give y 22.
      int y = (int) ((getHeight() - iconPanel.getHeight()) / 2f);
      
      this.iconPanel.setLocation(x, y);
      // description and title to the right of the icon
      x = x + (iconPanel.getWidth() + Layout.spacing());
      y = 0;
      // Moves the labels placed in layoutProgress to the right of the icon, keeping the
      // description above the title.
      this.descriptionLabel.setLocation(x, y);
      y += descriptionLabel.getHeight();
      this.titleLabel.setLocation(x, y);
   }
   /**
    * Updates the style of fonts used for the unlockable item.
    */
   public void setUnlocked(boolean unlocked) {
      // Only the fonts change; label text and sizes stay as they were.
      Font2 titleStyle = unlocked ? unlockedTitleStyle : lockedTitleStyle;
      Font2 descStyle = unlocked ? unlockedDescStyle : lockedDescStyle;
      titleLabel.setFont(titleStyle);
      descriptionLabel.setFont(descStyle);
   }
   
   private void createComponents() {
      iconPanel = new LabelComponent("", null, null);
      titleLabel = new TextLabel("", lockedTitleStyle, Color2.WHITE);
      titleLabel.setVisible(true);
      titleLabel.setEnabled(false);
      titleLabel.setAlignment(Alignment.CENTER);
      descriptionLabel = new TextLabel("", lockedDescStyle, Color2.WHITE);
      descriptionLabel.setVisible(true);
      descriptionLabel.setEnabled(false);
      
      addChild(iconPanel);
      addChild(titleLabel);
      addChild(descriptionLabel);
      
      buildProgressBar();
   }
   /**
    * All five states of StateImageComponent get the same perk icon. The reset clears the old icon
    * before a new item's icon is installed.
    */
   private void buildProgressBar() {
      iconPanel.reset();
      perkIcon = PerkRegistry.getPerkIcon(context, achievement);
      progressBar = new StateImageComponent(perkIcon, perkIcon, perkIcon, perkIcon, perkIcon);
      iconPanel.setStroke(progressBar, EMPTY_INSETS); 
      iconPanel.applySize(iconPanel.getPreferredSize());
   }
   private void loadStyles() {
      lockedTitleStyle = PerkSelector.createLargeFont(context);
      unlockedTitleStyle = PerkSelector.createLargeFontAlt(context);
      lockedDescStyle = PerkSelector.createSmallFont(context);
      unlockedDescStyle = PerkSelector.createSmallFontAlt(context);
   }
   
   /**
    * Updates the item being shown.
    */
   public void setAchievement(Unlockable item) {
      this.achievement = item;
      updateLabels();
      buildProgressBar();
      layoutProgress();
      layoutContent();
   }
}
