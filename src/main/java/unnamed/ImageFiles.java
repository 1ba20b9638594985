/*
 * Turns raw pixel data into a BufferedImage with alpha, fits it to 64 by 64, writes it as a PNG
 * and returns the fitted image. The import side just reads a file with ImageIO.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;

public class ImageFiles
{
    /**
     * SneakyThrows lets the checked IOException from ImageIO.write escape without a throws clause.
     */
    @SneakyThrows
    public static BufferedImage exportImage(RawImage source, File file)
    {
        BufferedImage image = ImageUtils.createAlphaImageFromBytes(
                source.getPixels(),
                source.getWidth(), source.getHeight()
            );
        image = ImageUtils.fitImage(image, 64, 64);
        // A bare file name has no parent, so directories are created only when there is one.
        if (file.getParentFile() != null)
        {
            file.getParentFile().mkdirs();
        }
        ImageIO.write(image, "png", file);
        return image;
    }
    
    public static BufferedImage importImage(File file)
        throws IOException
    {
        return ImageIO.read(file);
    }
}
