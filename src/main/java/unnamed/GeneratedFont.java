package unnamed;

import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * A font just rendered by BitmapFontGenerator: the texture image with every glyph, and the
 * metrics of each character.
 */
public class GeneratedFont
{
    public final Map metrics;
    public final BufferedImage image;

    public GeneratedFont(Map metrics, BufferedImage image)
    {
        this.metrics = metrics;
        this.image = image;
    }
}
