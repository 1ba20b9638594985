/*
 * Panel showing a plane's name, its weapons or unlock level, and star ratings for health, speed
 * and agility. The constructor loads fonts and the star image, creates the labels, then calls
 * update, which sets label texts from the plane and unlock state and reruns layoutContents.
 * layoutContents places every label, rebuilds the star position list and stores the plane preview
 * offset; renderContent draws one star at each stored position every frame. setHighlighted swaps
 * all label fonts between the normal and highlight sets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PlaneCustomizationPanel2 extends WidgetContainer {
	private ResourceManager fonts;
	private Plane plane;
	private TextLabel titleLabel;
	private TextLabel healthLabel;
	private TextLabel speedLabel;
	private TextLabel agilityLabel;
	private TextLabel primaryLabel;
	private TextLabel secondaryLabel;
	private Font2 fontHighlight;
	private Font2 fontNormal;
	private Font2 textHighlightFont;
	private Font2 textFont;
	private SpriteImage starImage;

	private int offsetX;
	private int offsetY;
	/**
	 * Point2 entries filled by layoutContents, one per star to draw.
	 */
	private List starPositions = new ArrayList();

	private AltitudeGame game;

  /**
   * Fonts and the star image must load before createLabels, because it runs layoutContents, which
   * reads the star size and the label fonts.
   */
  public PlaneCustomizationPanel2(AltitudeGame game, Plane plane, Unlockable unlockable) {
		this.plane = plane;
		this.game = game;
		this.fonts = game.getHost();

		loadFonts();
		loadImages();
		createLabels();

		// Sets texts for the unlock state and lays out again, since createLabels used the unlocked
		// weapon texts.
		update(plane, unlockable);
	}

	public void setHighlighted(boolean highlighted) {
		// Title uses the large font pair, all other labels the small pair.
		Font2 normalFont = highlighted ? fontHighlight : fontNormal;
		Font2 textNormFont = highlighted ? textHighlightFont : textFont;

		titleLabel.setFont(normalFont);
		healthLabel.setFont(textNormFont);
		speedLabel.setFont(textNormFont);
		agilityLabel.setFont(textNormFont);
		primaryLabel.setFont(textNormFont);
		secondaryLabel.setFont(textNormFont);
	}

	@Override
	protected void renderContent(float elapsed) {
		super.renderContent(elapsed);

		// Matrix pushed and popped so the translate and scale stay local to this call.
		GlRenderer.pushMatrix();

		for(int i = 0; i < starPositions.size(); i++) {
		  Point2 position = (Point2)starPositions.get(i);
		  starImage.drawAligned(position.x, position.y, 36);
		}

		GlRenderer.translate(offsetX, offsetY);
		GlRenderer.scaleUniform(2.0f);

		// Sets the plane's heading target to the negative of its turn limit on every frame.
		plane.setHeadingTarget(-plane.getTurnLimitValue());
		GlRenderer.popMatrix();
	}

	private void loadImages() {
		starImage = fonts.getDescriptor("images/altitude_ui_images/plane_customization/star.png");
	}

	private void loadFonts() {
		fontNormal = PerkSelector.createLargeFont(fonts);
		fontHighlight = PerkSelector.createLargeFontAlt(fonts);
		textFont = PerkSelector.createSmallFont(fonts);
		textHighlightFont = PerkSelector.createSmallFontAlt(fonts);
	}

	private void createLabels() {
		titleLabel = new TextLabel(plane.getDisplayName(), fontNormal, Color2.WHITE);
		titleLabel.setAlignment(Alignment.CENTER);
		addChild(titleLabel);

		healthLabel = new TextLabel("Health : ", textFont, Color2.WHITE);
		addChild(healthLabel);

		speedLabel = new TextLabel("Speed : ", textFont, Color2.WHITE);
		addChild(speedLabel);

		agilityLabel = new TextLabel("Agility : ", textFont, Color2.WHITE);
		addChild(agilityLabel);

		primaryLabel = new TextLabel("Primary : " + plane.getWeapon0().getName(), textFont, Color2.WHITE);
		primaryLabel.setVisible(true);
		addChild(primaryLabel);

		secondaryLabel = new TextLabel("Secondary : " + plane.getWeapon1().getName(), textFont, Color2.WHITE);
		secondaryLabel.setVisible(true);
		addChild(secondaryLabel);

		resizeLabels();
		layoutContents();

		applySize(getPreferredSize());
	}

	private void resizeLabels() {
		// Title and weapon labels span the fixed 430-pixel panel width; weapon labels get three
		// lines each.
		titleLabel.setSize(430, titleLabel.getPreferredSize().height);
		healthLabel.applySize(healthLabel.getPreferredSize());
		speedLabel.applySize(speedLabel.getPreferredSize());
		agilityLabel.applySize(agilityLabel.getPreferredSize());

		primaryLabel.setSize(430, textFont.getLineHeight()*3);
		secondaryLabel.setSize(430, textFont.getLineHeight()*3);
	}

	// places the labels, the star rows and the plane preview;
	// the title goes below everything else
	private void layoutContents() {
		// Laid out top down: secondary weapon, primary weapon, then a band holding the plane and
		// the stat rows and stars, with the title after that band.
		int xPos = 0;
		int yPos = 0;

		secondaryLabel.setLocation(xPos, yPos);
		yPos += secondaryLabel.getHeight() + Layout.getVersion();

		primaryLabel.setLocation(xPos, yPos);
		yPos += primaryLabel.getHeight() + Layout.getVersion()*2;

		// Plane bounds are doubled to match the 2.0 scale applied in renderContent.
		int planeRectWidth = (int)Math.ceil(plane.getCurrentPose().getBounds().getWidth()*2);
		int textMaxX = healthLabel.getWidth();
		if(agilityLabel.getWidth() > textMaxX) textMaxX = agilityLabel.getWidth();
		if(speedLabel.getWidth() > textMaxX) textMaxX = speedLabel.getWidth();

		// Band width: plane width, widest stat label, five star widths and three half gaps; with
		// plane 100, label 80, star 20 and gap 10 this is 100+80+100+15 = 295.
		int overallTextWidth = planeRectWidth + textMaxX + (starImage.getWidth()*5 + ((Layout.getVersion() / 2) * 3));
		int planeRectHeight = (int)Math.ceil(plane.getCurrentPose().getBounds().getHeight()*2);
		int overallTextHeight = (healthLabel.getHeight()*3) + (Layout.getVersion());
		int overallStarImgHeight = (starImage.getHeight()*3) + (Layout.getVersion());

		// Band height is the tallest of the plane, the three text rows and the three star rows.
		int biggestPlaneSize = planeRectHeight;
		if(overallTextHeight > biggestPlaneSize) biggestPlaneSize = overallTextHeight;
		if(overallStarImgHeight > biggestPlaneSize) biggestPlaneSize = overallStarImgHeight;

		// Centres the band in 430 pixels and points at the plane's centre; with the numbers above,
		// offsetX = 67 + 50 = 117 and the text starts at ceil(117 + 50 + 20) = 187.
		offsetX = ((430 - overallTextWidth) / 2) + planeRectWidth / 2;
		offsetY = yPos + ((biggestPlaneSize - planeRectHeight) / 2) + planeRectHeight/2;
		xPos = (int)Math.ceil(offsetX + (planeRectWidth/2) + (Layout.getVersion() * 2));
		// Shifts the text block so it is centred vertically in the band.
		yPos += (biggestPlaneSize - overallTextHeight) / 2;

		agilityLabel.setLocation(xPos, yPos);
		yPos += agilityLabel.getHeight() + (Layout.getVersion()/2);
		speedLabel.setLocation(xPos, yPos);
		yPos += speedLabel.getHeight() + (Layout.getVersion()/2);
		healthLabel.setLocation(xPos, yPos);

		int starCountHealth = 0;
		int starCountSpeed = 0;
		int starCountAgility = 0;

		// Cleared because update reruns this layout; otherwise stars would pile up.
		starPositions.clear();

		// Star counts come from the plane subclass; any other plane type shows no stars.
		if(plane instanceof Biplane2) {
			starCountHealth = 3;
			starCountSpeed = 3;
			starCountAgility = 3;
		} else if(plane instanceof BomberPlane) {
			starCountHealth = 3;
			starCountSpeed = 2;
			starCountAgility = 4;
		} else if(plane instanceof Rocket) {
			starCountHealth = 5;
			starCountSpeed = 1;
			starCountAgility = 1;
		} else if(plane instanceof LoopyPlane) {
			starCountHealth = 1;
			starCountSpeed = 5;
			starCountAgility = 5;
		} else if(plane instanceof MirandaPlane) {
			starCountHealth = 1;
			starCountSpeed = 4;
			starCountAgility = 4;
		}

		// Every row starts at the label x plus the widest label width, so the three star rows line
		// up.
		int starsX = healthLabel.getLocation().x + textMaxX;
		int starsY = healthLabel.getLocation().y + ((healthLabel.getHeight() - starImage.getHeight()) / 2);
		for(int i = 0; i < starCountHealth; i++) {
		  starPositions.add(new Point2(starsX, starsY));
		  starsX += starImage.getWidth() + (Layout.getVersion() / 2);
		}

		starsX = healthLabel.getLocation().x + textMaxX;
		starsY = speedLabel.getLocation().y + ((speedLabel.getHeight() - starImage.getHeight()) / 2);
		for(int i = 0; i < starCountSpeed; i++) {
		  starPositions.add(new Point2(starsX, starsY));
		  starsX += starImage.getWidth() + (Layout.getVersion() / 2);
		}

		starsX = healthLabel.getLocation().x + textMaxX;
		starsY = agilityLabel.getLocation().y + ((agilityLabel.getHeight() - starImage.getHeight()) / 2);
		for(int i = 0; i < starCountAgility; i++) {
		  starPositions.add(new Point2(starsX, starsY));
		  starsX += starImage.getWidth() + (Layout.getVersion() / 2);
		}

		// Title sits below the band, three gaps under it.
		int titleY = primaryLabel.getLocation().y + primaryLabel.getHeight() + Layout.getVersion() + (biggestPlaneSize + Layout.getVersion() * 3);
		titleLabel.setLocation(0, titleY);
	}

    /**
     * Replaces the plane and refreshes every text, then lays out again because plane size, label
     * texts and star counts may differ.
     */
    public void update(Plane plane, Unlockable unlockable) {
      this.plane = plane;

      titleLabel.setText(plane.getDisplayName());

      // When locked, the primary label shows the unlock level and the secondary label is emptied.
      if(game.getFsmSubsystem().isUnlocked(unlockable)) {
        primaryLabel.setText("Primary : " + plane.getWeapon0().getName());
        secondaryLabel.setText("Secondary : " + plane.getWeapon1().getName());
      } else {
        primaryLabel.setText("Unlocked at level " + unlockable.getLevel());
        secondaryLabel.setText("");
      }

      layoutContents();
    }

}
