package unnamed;

import java.awt.Dimension;

public class ImageDisplay extends WidgetContainer {
  private boolean fitToSize = true;
  
  private TextLabel label;
  private Unlockable unlockable;
  private SpriteImage image;
  private ResourceManager context;
  private Font2 largeFont;
  private Font2 smallFont;
  
  private int imageX;
  private int imageY;
  
  private Dimension imageSize = new Dimension();
  
  private float scale = 1.0f;
  
  /**
   * Constructor method.
   * 
   * <p>Creates a new perk entry.
   * @param unlockable The unlockable represented by this panel.
   * @param context The resources used to load the image and fonts.
   * @param fitToSize Whether the image is scaled to fit 75 pixels.
   */
  public ImageDisplay(Unlockable unlockable, ResourceManager context,
      boolean fitToSize) {
    this.unlockable = unlockable;
    this.context = context;
    this.fitToSize = fitToSize;
    
    // Order matters here. The label needs smallFont, computeScale needs the image, and layout
    // needs both the scale and the size.
    loadFonts();
    createComponents();
    computeScale();
    applySize(getPreferredSize());
    layoutContents();
    // Passing imageSize as the old size writes the same values back into imageSize, while the
    // widget takes its preferred size.
    resize(imageSize.width, imageSize.height, getPreferredSize().width,
        getPreferredSize().height);
  }
  
  /**
   * The size of the image area (left of the label).
   */
  public Dimension getImageSize() {
    return imageSize;
  }

  public void resize(int oldWidth, int oldHeight, int newWidth,
      int newHeight) {
    super.setSize(newWidth, newHeight);
    // imageSize takes the old dimensions, and the widget takes the new ones.
    imageSize.setSize(oldWidth, oldHeight);
    
    layoutContents();
  }
  
  private void layoutContents() {
    // Layout is skipped until the label has been created.
    if (label == null) {
      return;
    }
    
    // The label sits to the right of the image area, after a gap.
    int x = imageSize.width + Layout.getVersion();
    int y = Math.round((size.height - label.getHeight()) / 2.0f);
    label.setLocation(x, y);
    
    float w = image.getWidth() * scale;
    // The image is centered in the image area horizontally and in the widget's height vertically.
    imageX = Math.round((imageSize.width - w) / 2.0f); 
    
    float h = image.getHeight() * scale;
    imageY = Math.round((size.height - h) / 2.0f); 
  }
  
  /**
   * Sets whether the large-style font should be used.
   * @param large Whether to use the larger font.
   */
  public void setLargeFont(boolean large) {
    Font2 selectedFont = large ? largeFont : smallFont;
    label.setFont(selectedFont);
  }
  
  /**
   * Creates the fonts used.
   */
  private void loadFonts() {
    smallFont = PerkSelector.createLargeFont(context);
    largeFont = PerkSelector.createLargeFontAlt(context);
  }
  
  /**
   * Creates the image and the label.
   */
  private void createComponents() {
    image = PerkRegistry.getPerkIcon(context, unlockable);
    label = new TextLabel(unlockable.getName(),
        smallFont, Color2.WHITE);
    
    addChild(label);
  }
  
  @Override
  protected void renderContent(float partialTick) {
    super.renderContent(partialTick);

    GlRenderer.pushMatrix();
    GlRenderer.translate(imageX, imageY);
    GlRenderer.scaleUniform(scale);
    
    image.drawAll();
    GlRenderer.popMatrix();
  }
  
  /**
   * Computes the scale used to draw the image.
   */
  private void computeScale() {
    int w = image.getWidth();
    int h = image.getHeight();
    
    if (fitToSize) {
      // The longer side is scaled to 75. A 150x100 image gets scale 0.5 and ends up 75x50.
      if (w > h) {
        scale = 75.0F / w;
      } else {
        scale = 75.0F / h;
      }
    } else {
      scale = 1.0F;
    }
    
    // Dimension.setSize(double, double) rounds up, so 74.3 becomes 75.
    imageSize.setSize(w * scale, h * scale);
  }
  
  @Override
  protected void recomputeContentSize() {
    super.recomputeContentSize();
    
    int h = contentSize.height;
    // The content height is never less than the image height. imageSize is still null when
    // WidgetContainer's constructor asks for the preferred size.
    if (imageSize != null && imageSize.height > contentSize.height) {
      h = imageSize.height;
    }
    
    contentSize.setSize(contentSize.width, h);
  }
  
  /**
   * Returns the image area, not the widget size. It is the same object used internally.
   */
  public Dimension getSize() {
    return imageSize;
  }
}
