/*
 * Holds one character rendered for a BitmapFontGenerator before packing: its image, size, offsets
 * from the pen position and advance. Through Sized, packing code reads only its width and height.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * One rendered character before packing: its cropped image (null for white space) and metrics.
 */
class Glyph implements Sized
{
    final BitmapFontGenerator generator;
    final char character;
    final BufferedImage image;
    private final int width;
    private final int height;
    final int offsetX;
    final int offsetY;
    final int advance;

    Glyph(BitmapFontGenerator generator, char character, BufferedImage image, int width, int height,
            int offsetX, int offsetY, int advance)
    {
        this.generator = generator;
        this.character = character;
        this.image = image;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.advance = advance;
    }

    /**
     * Built from the width and height passed to the constructor rather than from image. A new
     * Dimension is returned on each call.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(width, height);
    }
}
