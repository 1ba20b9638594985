/*
 * Draws the three perk icons of a loadout in a row and, below them, the loadout's plane, which
 * sways between its turn limits and every 5 to 10 seconds makes one full turn. updateLayout
 * rebuilds the plane, icons, sway animation, positions and content size each time the model, tint
 * or size changes. updateTimers advances the timers on each tick while the button animates, and
 * render reads the same state to choose the plane's heading. The three constructors pick a
 * 44-pixel layout with an index, a 30-pixel compact layout with an accessory panel, or a 75-pixel
 * compact layout without borders. Border textures and constraints are built on first use and
 * shared by all instances through static lists.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class AnimatedButton extends TextField
{
  /**
   * Frame count of the sway animation; it is also the length of a full turn and the number of
   * ticks the animation skips ahead when a turn starts.
   */
  private static final Scalar SPIN_DURATION = TimeUtil.secondsToFrames(0.9F);
  /**
   * Size of each perk icon slot; a width above 44 selects the unscaled perk icons in updateLayout.
   */
  private int buttonWidth = 44;
  private int buttonHeight = 44;
  /**
   * Overwritten by updateLayout with plus and minus the plane's turn limit.
   */
  private float offsetMax = 20.0F;
  private float offsetMin = -20.0F;
  private ResourceManager assets;
  private Plane icon;
  private Unlockable defaultState;
  private Unlockable hoveredState;
  private Unlockable pressedState;
  private int index;
  /**
   * Static caches filled by createDefaultBorders and createBorderTextures and shared by every
   * button.
   */
  private static List defaultBorders;
  private static List borderTextures;
  private ButtonPart firstButton;
  private ButtonPart secondButton;
  private ButtonPart thirdButton;
  /**
   * Factor that fits the perk sprite's longer side into the button size.
   */
  private float scale;
  /**
   * centerX and labelY are the point where the plane is drawn, relative to the button.
   */
  private int centerX;
  private int labelY;
  /**
   * Initializers run in order, so this takes the initial -20; render uses it as the heading while
   * the button is not animating.
   */
  private float angle = this.offsetMin;
  /**
   * True while the plane sways; false during a full turn, until waitTimer expires.
   */
  private boolean ready;
  private Team tint;
  /**
   * Direction of the current full turn: true turns towards +360 degrees, false towards -360.
   */
  private boolean reverse;
  private float startAngle;
  /**
   * spinTimer sets how often a turn may start, waitTimer times the turn itself, and bounceTimer
   * holds the random pause between turns.
   */
  private CountdownTimer spinTimer = new CountdownTimer(SPIN_DURATION);
  private CountdownTimer waitTimer = new CountdownTimer(SPIN_DURATION);
  private CountdownTimer bounceTimer = new CountdownTimer(new Scalar(0.0F));
  private Animation animation;
  private Loadout model;
  private UiComponent layout;
  private AltitudeGame owner;
  private WidgetContainer accessory;
  /**
   * Scale of the plane drawing; it is also used to compute the content size.
   */
  private float scale2 = 2.0F;
  /**
   * Compact buttons animate and draw the plane at scale2 even without focus.
   */
  private boolean compact = false;

  public AnimatedButton(AltitudeGame owner, Loadout model, int index)
  {
    super("", createBorderTextures(owner.getHost()), createDefaultBorders());
    setFocusable(false);
    this.model = model;
    this.owner = owner;
    this.assets = owner.getHost();
    this.index = index;
    // updateLayout runs first so the icons and contentSize exist before the size is applied; any
    // later setSize runs it again with the real width.
    updateLayout();
    applySize(getPreferredSize());
  }

  /**
   * Compact 30-pixel variant; the accessory is set before updateLayout so that its height moves
   * the icons down.
   */
  public AnimatedButton(AltitudeGame owner, Loadout model, WidgetContainer accessory) {
    super("", createBorderTextures(owner.getHost()), createDefaultBorders());
    setFocusable(false);
    this.buttonHeight = 30;
    this.buttonWidth = 30;
    this.model = model;
    this.owner = owner;
    this.assets = owner.getHost();
    this.accessory = accessory;
    this.compact = true;
    this.scale2 = 1.0F;
    // The field already holds this panel, so setAccessory removes nothing and only adds it as a
    // child.
    setAccessory(accessory);
    updateLayout();
  }

  /**
   * Compact 75-pixel variant with no border lists; index keeps its default of 0.
   */
  public AnimatedButton(AltitudeGame owner, Loadout model) {
    super("", null, null);
    setFocusable(false);
    this.buttonHeight = 75;
    this.buttonWidth = 75;
    this.model = model;
    this.owner = owner;
    this.assets = owner.getHost();
    this.scale2 = 3.0F;
    this.compact = true;
    updateLayout();
  }

  /**
   * Rebuilds only when the tint actually changes; a null tint makes updateLayout use the model's
   * plane colour.
   */
  public void setTint(Team tint)
  {
    if (!ObjectUtils.equal(this.tint, tint)) {
      this.tint = tint;
      updateLayout();
    }
  }

  /**
   * Icon offsets, centerX and labelY depend on the width and height, so every resize lays the
   * button out again.
   */
  @Override
  public void setSize(int width, int height)
  {
    super.setSize(width, height);
    updateLayout();
  }

  /**
   * Pressing triggers no action here; render only shifts the drawing while the button is pressed.
   */
  @Override
  protected void onPressed()
  {
  }

  /**
   * Does nothing while the model is null, so the earlier icons and sizes stay in place.
   */
  private void updateLayout()
  {
    if (this.model == null) {
      return;
    }

    // A null tint falls back to the model's plane colour.
    Team actualTint = this.tint == null ? PerkSelector.getPlaneColor(this.model) : this.tint;

    this.icon = PlaneType2.create(this.owner, this.model, 0, actualTint);
    this.defaultState = this.model.getRedPerk();
    this.hoveredState = this.model.getGreenPerk();
    this.pressedState = this.model.getBluePerk();

    // With a turn limit of 30 the plane sways between -30 and 30 degrees.
    float maxTurnedDegrees = this.icon.getTurnLimitValue();
    this.offsetMax = maxTurnedDegrees;
    this.offsetMin = (-maxTurnedDegrees);
    // A fresh animation is built on every layout, and resetAnimation restarts it along with the
    // timers.
    this.animation = new SpinAnimation(this.offsetMin, true, this.offsetMin, this.offsetMax, SPIN_DURATION);
    resetAnimation();

    // 14-pixel top margin, plus the accessory's height when an accessory is present.
    int top = 14;
    if (this.accessory != null) {
      top += this.accessory.getHeight();
      // Centres the accessory horizontally at the top edge.
      this.accessory.setLocation((getSize().width - this.accessory.getWidth()) / 2, 0);
    }

    int space = 4;

    if (this.buttonWidth > 44) {
      this.firstButton = new ButtonPart(PerkRegistry.getPerkIcon(this.assets, this.defaultState));
      this.secondButton = new ButtonPart(PerkRegistry.getPerkIcon(this.assets, this.hoveredState));
      this.thirdButton = new ButtonPart(PerkRegistry.getPerkIcon(this.assets, this.pressedState));
    } else {
      this.firstButton = new ButtonPart(PerkRegistry.getPerkIconScaled(this.assets, this.defaultState));
      this.secondButton = new ButtonPart(PerkRegistry.getPerkIconScaled(this.assets, this.hoveredState));
      this.thirdButton = new ButtonPart(PerkRegistry.getPerkIconScaled(this.assets, this.pressedState));
    }

    // Example: an 88x60 sprite with buttonWidth 44 has a wider than tall shape, so scale = 44/88 =
    // 0.5; all three icons use the first icon's scale.
    int imageWidth = this.firstButton.getSprite().getWidth();
    int imageHeight = this.firstButton.getSprite().getHeight();
    if (imageWidth > imageHeight)
      this.scale = ((float) this.buttonWidth / imageWidth);
    else {
      this.scale = ((float) this.buttonHeight / imageHeight);
    }

    this.firstButton.getTransform().scale = this.scale;
    this.secondButton.getTransform().scale = this.scale;
    this.thirdButton.getTransform().scale = this.scale;

    // Three slots with two 4-pixel gaps: 44*3+8 = 140; at a width of 200, left = 30. The value
    // goes negative when the button is narrower than the group.
    int groupWidth = this.buttonWidth * 3 + space * 2;
    int left = (getWidth() - groupWidth) / 2;

    this.firstButton.getTransform().offset.x = left;
    this.firstButton.getTransform().offset.y = top;
    // Each later slot starts buttonWidth + space to the right of the one before, giving x = 30,
    // 78, 126 in the example above.
    this.secondButton.getTransform().offset.x = (this.firstButton.getTransform().offset.x + this.buttonWidth + space);
    this.secondButton.getTransform().offset.y = this.firstButton.getTransform().offset.y;
    this.thirdButton.getTransform().offset.x = (this.secondButton.getTransform().offset.x + this.buttonWidth + space);
    this.thirdButton.getTransform().offset.y = this.secondButton.getTransform().offset.y;

    // centerX is half the layout's width when a layout is set, otherwise half of this button's
    // width.
    if (this.layout != null)
      this.centerX = (this.layout.getWidth() / 2);
    else {
      this.centerX = (getWidth() / 2);
    }

    // Two thirds of the way down: a height of 90 gives labelY = 60.
    this.labelY = (getHeight() - getHeight() / 3);

    int w = this.buttonWidth * 3 + space * 2;
    int textW = (int)(this.icon.getCurrentPose().getBounds().getWidth() * this.scale2);

    // The content is as wide as the wider of the icon row and the scaled plane.
    this.contentSize.width = (textW > w ? textW : w);

    // The content height reaches from the top to the bottom of the scaled plane drawn at labelY.
    this.contentSize.height = ((int)(this.labelY + this.icon.getCurrentPose().getBounds().getHeight() * this.scale2));
  }

  @Override
  public void onFocusGained()
  {
    super.onFocusGained();
    // Gaining focus restarts the sway from its start angle.
    resetAnimation();
  }

  private void resetAnimation()
  {
    this.animation.start();
    this.ready = true;
    this.reverse = false;
    // Halves the spin timer, and zero durations on the wait and bounce timers keep them from
    // holding back the first turn.
    this.spinTimer.setDuration(new Scalar(SPIN_DURATION.getValue() / 2.0F));
    this.waitTimer.setDuration(new Scalar(0.0F));
    this.bounceTimer.setDuration(TimeUtil.msToFrames(0.0F));
    this.bounceTimer.restart();
  }

  @Override
  public void onFocusLost() {
    super.onFocusLost();
  }

  @Override
  public void updateTimers()
  {
    super.updateTimers();

    if (shouldAnimate())
    {
      // All four advance only while the button animates, so an unfocused non-compact button
      // freezes its timers.
      this.animation.tick();
      this.waitTimer.tick();
      this.spinTimer.tick();
      this.bounceTimer.tick();

      if (this.spinTimer.isExpired())
      {
        // A turn starts only when the random pause has run out and no turn is in progress.
        if ((this.bounceTimer.isExpired()) && (this.ready))
        {
          this.ready = false;
          // Records the current sway angle; render turns a full circle starting from it.
          this.startAngle = getAnimatedAngle(0.0F);
          // Skips the animation ahead by one turn's length, so the sway resumes further along its
          // path once the turn ends.
          for (int i = 0; i < SPIN_DURATION.getValue(); i++) {
            this.animation.tick();
          }
          this.waitTimer.setDuration(SPIN_DURATION);
          this.waitTimer.restart();
          // The sign of the angle change across one frame after the skip decides the turn's
          // direction.
          this.reverse = (getAnimatedAngle(1.0F) - getAnimatedAngle(0.0F) < 0.0F);
          // The next turn can start 5 to 10 seconds, converted to frames, after this one.
          float eventDuration = MathUtil.randomBetween(5.0F, 10.0F);
          this.bounceTimer.setDuration(TimeUtil.secondsToFrames(eventDuration));
          this.bounceTimer.restart();
        }

        // Restarted on every expiry, whether or not a turn started.
        this.spinTimer.restart();
      }

      // The end of the turn hands the heading back to the sway.
      if (this.waitTimer.isExpired())
        this.ready = true;
    }
  }

  /**
   * Only compact buttons animate without focus, and loadouts that are none or random never
   * animate.
   */
  private boolean shouldAnimate()
  {
    if ((!hasFocus()) && (!this.compact)) {
      return false;
    }
    if ((this.model.isNone()) || (this.model.isRandom())) {
      return false;
    }
    return true;
  }

  /**
   * Decides whether render applies scale2; an unfocused non-compact button draws the plane at
   * scale 1.
   */
  private boolean hasVisibleState()
  {
    if ((!hasFocus()) && (!this.compact)) {
      return false;
    }
    return true;
  }

  @Override
  public void render(float delta)
  {
    // The base class draws its border and text first; everything below is drawn relative to the
    // button's location.
    super.render(delta);

    GlRenderer.pushMatrix();
    GlRenderer.translate(getLocation().x, getLocation().y);

    if (isPressed()) {
      // Nudges the contents while pressed, giving visual feedback on the press.
      GlRenderer.translate(1.0F, -2.0F);
    }

    GlRenderer.setColor(Color2.WHITE);

    this.firstButton.draw();
    this.secondButton.draw();
    this.thirdButton.draw();

    float rotation = this.angle;

    if (shouldAnimate())
    {
      // While swaying, the heading comes from the animation, eased by the frame's delta.
      if (this.ready)
      {
        rotation = getAnimatedAngle(delta);
      }
      else if (this.reverse)
      {
        // Example: startAngle 20 with the wait timer half done gives a heading of lerp(0.5, 20,
        // 380) = 200.
        rotation = MathUtil.lerp(this.waitTimer.getProgress(delta), this.startAngle, this.startAngle + 360.0F);
      }
      else
      {
        rotation = MathUtil.lerp(this.waitTimer.getProgress(delta), this.startAngle, this.startAngle - 360.0F);
      }

    }

    GlRenderer.translate(this.centerX, this.labelY);

    if (hasVisibleState()) {
      GlRenderer.scaleUniform(this.scale2);
    }

    // The heading is set on every frame before drawing.
    this.icon.setHeadingTarget(rotation);
    this.icon.render(1.0F);
    GlRenderer.popMatrix();
  }

  private float getAnimatedAngle(float delta)
  {
    return this.animation.ease(delta);
  }

  @Override
  protected void onHoverChanged(boolean hover)
  {
    // Repeated hover reports are ignored; hovering requests focus, which restarts the animation
    // through onFocusGained.
    if (this.mouseOver == hover) return;

    super.onHoverChanged(hover);

    if ((hover) && (!hasFocus()))
      requestFocus();
  }

  public int getIndex()
  {
    return this.index;
  }

  /**
   * The hotkey of this button (its index is a key code).
   */
  public int fireFocused()
  {
    return this.index;
  }

  /**
   * The loadout shown by this button.
   */
  public Loadout fireFocusLost()
  {
    return this.model;
  }

  public Loadout getLoadout()
  {
    return this.model;
  }

  /**
   * setLoadout and setFilter both go through setModel, so each rebuilds only on an actual change.
   */
  public void setLoadout(Loadout loadout)
  {
    setModel(loadout);
  }

  public void setFilter(Loadout loadout)
  {
    setModel(loadout);
  }

  public void setSelection(Team team)
  {
    setTint(team);
  }

  /** Active while it holds the focus (and animates). */
  public boolean isActive()
  {
    return hasFocus();
  }

  /**
   * Shows a panel above the perk icons.
   */
  public void setAccessory(WidgetContainer accessory)
  {
    // Removes the previous panel only when a different one replaces it; offsets are refreshed at
    // the next updateLayout.
    if (this.accessory != null && this.accessory != accessory)
      removeChild(this.accessory);
    this.accessory = accessory;
    if (accessory != null)
      addChild(accessory);
  }

  /**
   * contentSize is computed by updateLayout, from the plane and the perk icons.
   */
  @Override
  protected void recomputeContentSize()
  {
  }

  public Loadout getModel()
  {
    return this.model;
  }

  public void setModel(Loadout model)
  {
    // Rebuilding is skipped when the same loadout is set again.
    if (!ObjectUtils.equal(model, this.model))
    {
      this.model = model;
      updateLayout();
    }
  }

  /**
   * Built on the first call and cached; later calls ignore assets. The list order (border,
   * colours, label) is what the TextField constructor receives.
   */
  public static List createBorderTextures(ResourceManager assets)
  {
    if (borderTextures == null)
    {
      SceneLayout defaultTextures = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_default_border/", assets);

      SceneLayout disabledTextures = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_disabled_border/", assets);

      SceneLayout selectedTextures = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_focused_border/", assets);

      SceneLayout pressedTextures = ImageLoader.load("images/altitude_ui_images/ui/components/button/button_pressed_border/", assets);

      // 12-pixel nine-patch insets on every side; the default textures fill both of the first two
      // texture slots.
      NinePatchBorder borderTexture = new NinePatchBorder(defaultTextures, defaultTextures, selectedTextures, pressedTextures, disabledTextures, null, new Insets(12, 12, 12, 12), Color2.WHITE);

      Color2 defaultColor = ButtonStyle.DEFAULT_COLOR;
      Color2 selectedColor = ButtonStyle.FOCUSED_COLOR;
      Color2 pressedColor = ButtonStyle.PRESSED_COLOR;
      Color2 disabledTextColor = ButtonStyle.SHADOW_COLOR;

      ButtonColors buttonTextures = new ButtonColors(defaultColor, selectedColor, pressedColor, defaultColor, disabledTextColor);

      Font2 renderer = Layout.getRenderer();

      KeyHighlightLabel buttonTextureSet = new KeyHighlightLabel(renderer, Layout.getErrorColor(), 6);

      borderTextures = new ArrayList(3);
      borderTextures.add(borderTexture);
      borderTextures.add(buttonTextures);
      borderTextures.add(buttonTextureSet);
    }
    return borderTextures;
  }

  /**
   * Three grid constraints, built on the first call and shared by every button.
   */
  public static List createDefaultBorders()
  {
    if (defaultBorders == null)
    {
      defaultBorders = new ArrayList(3);
      defaultBorders.add(new GridConstraints(0, 2, 6));
      defaultBorders.add(new GridConstraints(1, 1, 1));
      defaultBorders.add(new GridConstraints(4, 4, 6));
    }
    return defaultBorders;
  }
}
