/*
 * Turns a font and its FontSettings into one texture holding every requested character, plus
 * placement metrics for each character. The constructor builds the font and a reusable 256x256
 * scratch canvas. createFont draws each character onto that canvas with renderCharacter, which
 * crops the visible pixels into a Glyph and erases them for the next character. The glyphs are
 * packed by TexturePacker and copied into the final texture, and their metrics go into a map keyed
 * by character. Any character that leaves no visible pixels makes the whole font fail.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Renders the characters of a font into a packed bitmap font texture.
 */
public class BitmapFontGenerator
{
    private static final Logger log = Logger.getLogger(BitmapFontGenerator.class);

    FontSettings settings;
    private Font font;
    private BufferedImage canvas;
    private Graphics2D graphics;
    private FontRenderContext fontContext;

    /**
     * Size of the scratch canvas. renderCharacter fails when a glyph touches any edge of it, so
     * large font sizes are bounded by these values.
     */
    private static final int BUFFER_WIDTH = 256;
    private static final int BUFFER_HEIGHT = 256;

    public BitmapFontGenerator(FontSettings builder)
    {
        this.settings = builder;
        initRendering();
    }

    private void initRendering()
    {
        font = new Font(settings.fontName, settings.fontStyle.awtStyle, settings.fontSize);
        // An unknown name makes AWT fall back to a Dialog face, so a Dialog face for a name that
        // is not Dialog means the lookup failed. Every installed font name is logged before the
        // exception is thrown.
        if (!font.getName().equalsIgnoreCase("Dialog") && font.getFontName().startsWith("Dialog")) {
            for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
                log.error(f.getFontName());
            }
            throw new RuntimeException("Unknown font '" + settings.fontName + "'; received " +
            font.getFontName());
        }

        canvas = ImageUtils.createImage(BUFFER_WIDTH, BUFFER_HEIGHT, true);
        graphics = (Graphics2D)canvas.getGraphics();
        graphics.setFont(font);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Only ANTIALIAS turns antialiasing and fractional metrics on; OUTLINE, DROP_SHADOW and
        // any other mode draw hard-edged text.
        if (settings.renderMode == AntialiasHint.ANTIALIAS) {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        }
        else {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        }
        // Taken after the hints are set, so the TextLayout measurements in renderCharacter match
        // the way text is drawn.
        fontContext = graphics.getFontRenderContext();
    }

    /**
     * Creates the font and returns the resulting {@link GeneratedFont} object.
     * Never returns null.
     */
    public GeneratedFont createFont()
    {
        try {
            // backgroundColor is the color the glyph itself is filled with, not the color of the
            // page behind it.
            if (settings.backgroundColor.equals(Color.black)) {
                throw new RuntimeException("Never use black fonts; weird DevIL black->white error?");
            }
            log.info("Creating font "+settings.toCacheKey());

            // Failures are collected rather than thrown at once, so every unsupported character is
            // logged before the single IOException.
            List<Exception> errors = new ArrayList<Exception>();
            List<Glyph> glyphs = new ArrayList<Glyph>();
            for (char c : (Set<Character>)settings.charSet) {
                try {
                    Glyph glyph = renderCharacter(c);
                    glyphs.add(glyph);
                }
                catch (UnsupportedCharacterException e) {
                    errors.add(e);
                }
            }

            // report every character that could not be rendered, then give up
            if (errors.size() > 0) {
                for (Exception e : errors) {
                    log.error(e, e);
                }
                throw new IOException("Problems creating character images");
            }

            // With shadows on, packed glyphs are kept one pixel apart in each direction.
            Dimension gap = settings.shadow ? new Dimension(1, 1) : new Dimension(0, 0);
            TexturePacker packer = new TexturePacker(glyphs, gap, null);
            PairList<Point, Glyph> pairs = packer.pack();

            log.info("...font packed with efficiency "+packer.getFillRatio()+" into "+packer.getWidth()+"x"+packer.getHeight());

            BufferedImage mainTexture = ImageUtils.createImage(packer.getWidth(), packer.getHeight(), true);
            // OUTLINE uses the text color of its ring and other modes use the glyph fill color.
            // Dropping the top byte sets alpha to zero, for example 0xFF336699 becomes 0x00336699,
            // so transparent pixels carry the color found at glyph edges.
            int clearColorInt = settings.renderMode == AntialiasHint.OUTLINE ? settings.textColor.getRGB() : settings.backgroundColor.getRGB();
            clearColorInt &= 0xffffff; // keep the color but make it fully transparent
            for (int x = 0; x < mainTexture.getWidth(); x++) {
                for (int y = 0; y < mainTexture.getHeight(); y++) {
                    mainTexture.setRGB(x, y, clearColorInt);
                }
            }

            // write to main texture
            Graphics g = mainTexture.getGraphics();
            Map<Character, GlyphMetrics> map = new HashMap<Character, GlyphMetrics>();
            for (Map.Entry entry : pairs.toPairs()) {
                Point point = (Point)entry.getKey();
                Glyph g2 = (Glyph)entry.getValue();
                GlyphMetrics metrics = makeGlyph(point, g2);
                map.put(g2.character, metrics);
                BufferedImage image = g2.image;
                // Whitespace glyphs have no image; they get metrics only.
                if (image != null) {
                    int w = image.getWidth();
                    int h = image.getHeight();
                    // The packer's y counts up from the bottom, so it is flipped into image rows.
                    // For example, a 10-high glyph at y 0 in a 64-high texture is drawn from row
                    // 54.
                    Point upperLeft = new Point(point.x, mainTexture.getHeight() - point.y - h);
                    Point lowerRight = new Point(upperLeft.x + w, upperLeft.y + h);
                    g.drawImage(image, upperLeft.x, upperLeft.y, lowerRight.x, lowerRight.y, 0, 0, w, h, null);
                }
            }

            return new GeneratedFont(map, mainTexture);
        }
        catch (Throwable t) {
            // rethrow lets checked exceptions such as the IOException above escape without a
            // throws clause. It never returns, and the throw keyword only satisfies the compiler.
            throw rethrow(t);
        }
    }

    /**
     * Takes a glyph "fresh from the oven" and creates its metrics.
     */
    private GlyphMetrics makeGlyph(Point mainPoint, Glyph g2)
    {
        // Size comes from the glyph's preferred size and position from its packed point. Offsets
        // and advance pass through unchanged.
        int width = g2.getPreferredSize().width;
        int height = g2.getPreferredSize().height;
        return new GlyphMetrics(mainPoint.x, mainPoint.y, width, height,
                g2.offsetX, g2.offsetY, g2.advance);
    }

    /**
     * Renders the character {@code c} to the canvas and returns the necessary
     * metrics.
     * @param c the character to be rendered
     * @throws UnsupportedCharacterException if the rendered character leaves
     *         no visible pixels (whitespace is handled separately)
     */
    private Glyph renderCharacter(char c) throws UnsupportedCharacterException
    {
        if (Character.isWhitespace(c)) {
            // A space has no pixels, so its width is measured between bars: the advance of "| |"
            // minus that of "||", rounded up. OUTLINE then adds one pixel.
            int width = (int)Math.ceil(new TextLayout("| |", font, fontContext).getAdvance() -
                    new TextLayout("||", font, fontContext).getAdvance());
            if (settings.renderMode == AntialiasHint.OUTLINE) {
                width++;
            }
            // The zero size and null image tell createFont to record metrics only.
            return new Glyph(this, c, null, 0, 0, 0, 0, width);
        }
        TextLayout layout = new TextLayout(c+"", font, fontContext);
        // these offsets are where the rendering "begins". So if the font
        // gives you a glyph that starts leftwardly than -15, then it will
        // definitely be less than zero.
        int xOffset = 15;
        // The baseline is at row 179, leaving 77 rows below it for descenders. x 15 leaves room
        // for glyphs that start left of the origin.
        int yOffset = BUFFER_HEIGHT-77;
        // Src replaces pixels, alpha included, instead of blending. The last draw of the glyph
        // color therefore overwrites the shadow or ring pixels beneath it.
        graphics.setComposite(AlphaComposite.Src);
        // Drop shadow: three text-colored copies offset right, down and both, then the glyph on
        // top.
        if (settings.renderMode == AntialiasHint.DROP_SHADOW) {
            graphics.setColor(settings.textColor);
            layout.draw(graphics, xOffset+1, yOffset+1);
            layout.draw(graphics, xOffset+1, yOffset);
            layout.draw(graphics, xOffset, yOffset+1);
            graphics.setColor(settings.backgroundColor);
            layout.draw(graphics, xOffset, yOffset);
        }
        else if (settings.renderMode == AntialiasHint.OUTLINE) {
            // The origin moves one pixel right and down so that the eight text-colored neighbour
            // copies forming the ring do not start left of it. It is restored afterwards, so the
            // offsets below are measured from 15, 179.
            xOffset++;
            yOffset++;
            graphics.setColor(settings.textColor);
            layout.draw(graphics, xOffset-1, yOffset-1);
            layout.draw(graphics, xOffset-1, yOffset+1);
            layout.draw(graphics, xOffset+1, yOffset-1);
            layout.draw(graphics, xOffset+1, yOffset+1);
            layout.draw(graphics, xOffset-1, yOffset);
            layout.draw(graphics, xOffset+1, yOffset);
            layout.draw(graphics, xOffset, yOffset-1);
            layout.draw(graphics, xOffset, yOffset+1);
            graphics.setColor(settings.backgroundColor);
            layout.draw(graphics, xOffset, yOffset);
            xOffset--;
            yOffset--;
        }
        else {
            graphics.setColor(settings.backgroundColor);
            layout.draw(graphics, xOffset, yOffset);
        }
        Rectangle bounds = findBounds(canvas);
        // When nothing is visible, findBoundsAbove returns width -1 - 256 + 1 = -256, so the
        // character is reported as unsupported.
        if (bounds.width <= 0 || bounds.height <= 0) {
            throw new UnsupportedCharacterException(this, c);
        }
        else if (bounds.x == 0 || bounds.x+bounds.width == BUFFER_WIDTH ||
                bounds.y == 0 || bounds.y+bounds.height == BUFFER_HEIGHT)
        {
            // A box that touches a canvas edge may be clipped, so the canvas is shown and
            // rendering stops.
            ImageUtils.showImage(canvas, "Must enlarge buffer for character '"+c+"'/"+(int)c);
            throw new RuntimeException("Character buffer is too small");
        }

        // the number computed at rendering-time is where rendering "starts".
        // If this number is bigger, then the real glyph is placed rightwardly.
        int relativeXOffset = bounds.x - xOffset;
        // This is the height of the glyph's bottom edge above the baseline. A lowest pixel row of
        // 178 gives 0, and a descender ending at row 182 gives -4.
        int relativeYOffset = yOffset - (bounds.y+bounds.height);
        // also need to calculate how much space is "empty" on the right, from the previous
        int advance = (int)Math.round(layout.getAdvance());
        if (settings.renderMode == AntialiasHint.ANTIALIAS) {
            // Alpha above 180 marks the clearly visible pixels. Faint columns on the left shift
            // the offset, and the faint width trims the advance. For example, bounds.x 20 with a
            // truncated x of 21 subtracts 1 from the offset.
            Rectangle truncatedBounds = findBoundsAbove(canvas, 180);
            // correct for the faint antialiased pixels on the edges
            if (truncatedBounds.width > 0 && truncatedBounds.height > 0) {
                relativeXOffset += bounds.x - truncatedBounds.x;
                advance -= bounds.width - truncatedBounds.width;
            }
        }
        // With antiAlias set, the glyph sits flush at x offset 0 and its advance becomes pixel
        // width plus padding, replacing the corrections above. For example, width 9 and padding 2
        // give 11. ANTIALIAS mode uses the width of the clearly visible pixels when there are any.
        if (settings.antiAlias) {
            relativeXOffset = 0;
            int smallestWidth = bounds.width;
            if (settings.renderMode == AntialiasHint.ANTIALIAS) {
                // use the width of the clearly visible pixels, if there are any
                Rectangle truncatedBounds = findBoundsAbove(canvas, 180);
                if (truncatedBounds.width > 0) {
                    smallestWidth = truncatedBounds.width;
                }
            }
            advance = smallestWidth+settings.padding;
        }
        BufferedImage finalImage = ImageUtils.createImage(bounds.width, bounds.height, true);
        // Drawing the canvas shifted by the box corner puts the box at 0,0 in an image exactly the
        // box size.
        finalImage.getGraphics().drawImage(canvas, -bounds.x, -bounds.y, canvas.getWidth(), canvas.getHeight(), null);

        // The box holds every pixel with alpha above zero, so clearing it leaves the canvas empty
        // for the next character.
        graphics.setComposite(AlphaComposite.Clear);
        graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        Glyph cf = new Glyph(this, c, finalImage, bounds.width, bounds.height,
                relativeXOffset, relativeYOffset, advance);
        return cf;
    }

    private Rectangle findBounds(BufferedImage image)
    {
        return findBoundsAbove(image, 0);
    }

    /**
     * Scans every pixel and returns the smallest rectangle holding those with alpha strictly above
     * min; width and height are negative when none qualify. The scan size comes from the canvas
     * field, and every caller passes the canvas.
     */
    private Rectangle findBoundsAbove(BufferedImage image, int min)
    {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        int minX = w;
        int maxX = -1;
        int minY = h;
        int maxY = -1;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Alpha is the top byte of the ARGB value; a true value here marks a visible
                // pixel.
                boolean bkgd = ((image.getRGB(x, y) >> 24) & 0xFF) > min;
                if (bkgd) {
                    minX = Math.min(x, minX);
                    maxX = Math.max(x, maxX);
                    minY = Math.min(y, minY);
                    maxY = Math.max(y, maxY);
                }
            }
        }
        return new Rectangle(minX, minY, maxX-minX+1, maxY-minY+1);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site and the cast is erased at runtime, so
        // the original throwable propagates unchanged.
        throw (T)thrown;
    }
}
