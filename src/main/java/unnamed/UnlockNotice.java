/*
 * Popup effect announcing a level-up or a new unlockable. Each constructor picks a title and an
 * accent color, then builds the fonts, the title animation, the sounds, the icon, one hidden
 * animated label per wrapped message line, and finally the icon's appear animation. createFonts
 * must run before createTitle and layoutText, because both measure text with those fonts.
 * layoutText must precede startAppearAnimation, which reads messageLabel's height. update advances
 * five countdown timers and the child effects, onTime forwards each frame to the children, and
 * onRemove also removes the appear animation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link TimedEffect} subclass that displays an icon representing
 * an {@link Unlockable} or a new level, along with some text describing what it is.
 */
public class UnlockNotice extends TimedEffect {
  private static final Color2 titleColor = new Color2(0xFF2B8AB1);
  
  /**
   * Total lifetime in frames, converted from 5000 ms; textWidth and bodyWidth are also derived
   * from it.
   */
  private static final float panelWidth = TimeUtil.msToFrames(5000.0f).
      getValue();
  
  /**
   * Animated labels built by layoutText, added bottom line first.
   */
  List textLabels = new ArrayList();
  /**
   * Child effects that are updated each tick and receive onTime; removals go through finished.
   */
  List children = new ArrayList();
  
  /**
   * Scratch list that is emptied at the end of each update.
   */
  private List finished = new ArrayList();

  @Override
  public void update() {
    super.update();
    
    fadeEffect.tick();
    slideEffect.tick();
    pulseEffect.tick();
    glowEffect.tick();
    burstEffect.tick();
    
    for (Iterator i = children.iterator(); i.hasNext(); ) {
      TimedEffect node = (TimedEffect)i.next();
      node.update(); 
      if (!node.isDone() && node != exemptChild) {
        finished.add(node);
      }
    }
    
    // Removal happens after iterating, so the children iterator is not disturbed.
    for (Iterator i = finished.iterator(); i.hasNext(); ) {
      children.remove((TimedEffect)i.next());
    }
    finished.clear();
  }
  
  AnimatedText titleLabel;
  
  AnimatedSprite appearAnimation;
  
  SoundSource levelUpSound;
  SoundSource challengeSound;
  
  private TextLabel messageLabel;
  private float scale;
  private SpriteImage icon;
  private Font2 titleFont;
  private Font2 messageFont;
  private Unlockable unlockable;
  /**
   * A child that update never collects into finished.
   */
  private TimedEffect exemptChild;
  private AltitudeGame game;
  private Color2 accentColor;
  
  private CountdownTimer fadeEffect = new FadeTimer(this,
      TimeUtil.secondsToFrames(0.0f));
  private CountdownTimer slideEffect = new SlideTimer(this,
      TimeUtil.msToFrames(100.0f));
  private CountdownTimer pulseEffect = new PulseTimer(this,
      TimeUtil.msToFrames(500.0f));
  private CountdownTimer glowEffect = new GlowTimer(this,
      TimeUtil.msToFrames(1000.0f));
  private CountdownTimer burstEffect = new TimedTask(this,
      TimeUtil.msToFrames(1200.0f));
  
  /**
   * Frames left after the glow timer and the label padding and margin, converted back to
   * milliseconds and passed to each message AnimatedText.
   */
  private float textWidth = TimeUtil.framesToMs(panelWidth -
      glowEffect.getDuration() - AnimatedText.PADDING * 2.0f -
      AnimatedText.MARGIN);
  
  /**
   * Frames left after the pulse timer and the sprite's base scale, converted to milliseconds and
   * passed to AnimatedSprite.
   */
  private float bodyWidth = TimeUtil.framesToMs(panelWidth -
      pulseEffect.getDuration() - AnimatedSprite.BASE_SCALE);
  
  /**
   * Constructs a new {@code UnlockNotice} to show a level up.
   */
  public UnlockNotice(AltitudeGame game, Command2 info) {
    // Both constructors give the effect a lifetime of panelWidth frames.
    super(
        new Scalar(
            panelWidth
        )
    );
    
    this.game = game;
    this.accentColor = Color2.WHITE;
    
    // Level-up messages use a font with a dark blue background and dark gray text.
    createFonts(Colors.DARK_BLUE, Colors.DARK_GRAY);
    createTitle("You leveled up!");
    loadSounds();
    // The rank image is looked up by the info's image name.
    icon = game.getHost().getDescriptor(
        "images/player_ranks/large/" + info.getImageName() + ".png");
    
    layoutText("Lvl " + info.getLevel() + " : " + info.getTitle());
    startAppearAnimation();
  }
  
  /**
   * Constructs a new {@code UnlockNotice} to show an {@link Unlockable}.
   */
  public UnlockNotice(AltitudeGame game, Unlockable unlockable) {
    super(
        new Scalar(
            panelWidth
        )
    );
    
    this.game = game;
    this.unlockable = unlockable;
    
    String title;
    switch (unlockable.getType()) {
      case PLANE:
        title = "New airplane available!";
        this.accentColor = Colors.HEADER_COLOR;
        break;
        
      case PERK_RED:
        title = "New perk available!";
        this.accentColor = Colors.LABEL_COLOR;
        break;
        
      case PERK_GREEN:
        title = "New perk available!";
        this.accentColor = Colors.BUTTON_COLOR;
        break;
        
      case PERK_BLUE:
        title = "New perk available!";
        this.accentColor = Colors.BACKGROUND_COLOR;
        break;        
        
      // Any category other than plane and the three perk colors is announced as new challenges.
      default:
        title = "New challenges available!";
        this.accentColor = Colors.HIGHLIGHT;
        break;
    }
    
    // Null colors leave the message font settings at their defaults.
    createFonts(null, null);
    createTitle(title);
    loadSounds();
    icon = PerkRegistry.getPerkIcon(game.getHost(), unlockable);
    layoutText(unlockable.getName());
    startAppearAnimation();
  }
  
  /**
   * Lays out the major text components.
   */
  private void layoutText(String body) {
    // The message area starts at x = 170 and is 683 pixels wide, the same area the title is
    // centered in.
    int x = 170;
         
    messageLabel = new TextLabel(body, messageFont, accentColor);
    messageLabel.setSize(683, 1);
    // Only the label's height and wrapped lines are read here; it is not added anywhere in this
    // class.
    messageLabel.applySize(messageLabel.getPreferredSize());
    
    // y starts at 256, minus the title line height, the 24-pixel gap, Layout.getVersion() and the
    // message height, then plus 512. Each label in the loop below sits one message line height
    // lower than the previous one.
    int y = 256 - titleFont.getLineHeight() - 24 -
        Layout.getVersion() - messageLabel.getHeight() + 512;    
    messageLabel.setLocation(x, y);
    messageLabel.setAlignment(Alignment.CENTER);
    StringBuilder builder = new StringBuilder();
    List lines = messageLabel.getLines();
    
    // one animated label per line, starting with the bottom line
    for (int i = lines.size() - 1; i >= 0; --i) {
      CompositePart line = (CompositePart)lines.get(i);
      
      // Reset for each line. The line's text is joined from its TextFragment and TextSegment
      // parts, and any other part type is skipped.
      builder.setLength(0);
      for (Iterator j = line.getChildren().iterator(); j.hasNext(); ) {
        ObjectGroup part = (ObjectGroup)j.next();
        
        if (part instanceof TextFragment) {
          builder.append(((TextFragment)part).getText());
        } else if (part instanceof TextSegment) {
          builder.append(((TextSegment)part).getText());
        }
      }
      
      String text = builder.toString();
      // Centers each line in the 683-wide area. For example, a 283-pixel line gets x = (683 - 283)
      // / 2 + 170 = 370.
      x = (683 - messageFont.getStringWidth(text)) / 2 + 170;
      
      AnimatedText label = new AnimatedText(game, messageFont, accentColor, text, x, y, x, y, x, y, textWidth);
      label.setVisible(false);
      label.setSpeed(0.0f);
      textLabels.add(label);
      
      y += messageFont.getLineHeight();
    }
  }
  
  /**
   * Loads the challenge-completed and level-up sounds.
   */
  private void loadSounds() {
    WaveSound wave = game.getHost().getMeta(
        "experience_system/challenge_xp/challenge_completed.wav");
    challengeSound = new SoundSource(wave);
    challengeSound.setLooping(true);
    
    wave = game.getHost().getMeta("experience_system/challenge_xp/level_up.wav");
    levelUpSound = new SoundSource(wave);
    levelUpSound.setLooping(true);
  }
  
  /**
   * Creates the title animation.
   */
  private void createTitle(String title) {
    // Places the title one line height, 12 pixels and Layout.getVersion() above 768, centered in
    // the 683-wide area that starts at x = 170.
    int y = 768 - titleFont.getLineHeight() - 12 - Layout.getVersion();
    int x = (683 - titleFont.getStringWidth(title)) / 2 + 170;
    
    titleLabel = new AnimatedText(game, titleFont, titleColor,
        title, x, 0.0f, x, y, x, y, 4000.0f);
    titleLabel.setVisible(false);
    titleLabel.setSpeed(12.0f);
    // Enlarges the title by a quarter relative to its current scale.
    titleLabel.setScale(titleLabel.getScale() * 1.25f);
  }
  
  /**
   * Creates the fonts used by the widget.
   */
  private void createFonts(Color2 highlight, Color2 base) {
    FontCache cache = game.getHost().getAssetStage();
    titleFont = cache.getTemporaryFont(new FontSettings("Blambot Casual",
        44, FontStyle.PLAIN, AntialiasHint.OUTLINE));
    FontSettings sets = new FontSettings("Blambot Casual", 33, FontStyle.PLAIN,
        AntialiasHint.OUTLINE);
    
    // Only the level-up path passes colors. If highlight is non-null, base must be non-null too,
    // since it is converted in the same branch.
    if (highlight != null) {
      sets.backgroundColor = highlight.toAwt();
      sets.textColor = base.toAwt();
    }
    
    messageFont = cache.getTemporaryFont(sets);
  }
  
  /**
   * Starts the animation which displays the icon.
   */
  private void startAppearAnimation() {
    // Plane icons are drawn at double size; level-up notices have no unlockable and keep a scale
    // of 1.
    scale = 1.0f;
    if (unlockable != null && unlockable.getType() == UnlockCategory.PLANE) {
      scale = 2.0f;
    }
    
    // Uses the same height sum as layoutText without the 512 shift, so messageLabel must already
    // exist.
    int y = 256 - titleFont.getLineHeight() - 24 - Layout.getVersion() -
        messageLabel.getHeight();
    
    // Removes any earlier animation before it is replaced.
    if (appearAnimation != null) {
      appearAnimation.onRemove();
    }
    
    appearAnimation = new AnimatedSprite(icon, bodyWidth,
        game.getHost().getMeta("experience_system/challenge_xp/challenge_appear.wav"));
    appearAnimation.setEndRotation(0);
    appearAnimation.setScale(scale);
    // Centers the scaled icon horizontally in the 683-wide area and vertically in the space above
    // y, then shifts it down by 512. For example, a 64-pixel icon at scale 2 gets x = (683 - 128)
    // / 2 + 170 = 447.5.
    appearAnimation.setPosition(
        (683.0f - icon.getWidth() * scale) / 2.0f + 170.0f,
        (y - icon.getHeight() * scale) / 2.0f + 512.0f
    );
  }
  
  @Override
  public void collide(Rect center, IndexedCallback thunk) {
    // Hands this effect and UI layer 14 to the callback; the center rectangle is not used.
    thunk.invoke(this, LayerIds.getUiLayer(14, null));
  }
  
  @Override
  public void onTime(float interval) {
    // The base onTime runs before the children, which then run in list order.
    super.onTime(interval);
    
    for (Iterator i = children.iterator(); i.hasNext(); ) {
      TimedEffect node = (TimedEffect)i.next();
      node.onTime(interval);
    }
  }
  
  @Override
  public void onRemove() {
    super.onRemove();
    
    if (appearAnimation != null) {
      appearAnimation.onRemove();  
    }
  }
}
