/*
 * Static helpers that build and convert BufferedImages, recolor the pixels under transparent
 * areas, scale an image into a fixed box, save a JPEG and show an image in a Swing window.
 * createImageFromBytes reads, and imageToBytes writes, an interleaved byte layout of R, G, B and
 * then, when alpha is present, A for each pixel in row-major order. bleedColors edits that same
 * four-byte layout in place. showImage logs any exception instead of throwing it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class ImageUtils {
    private static final Logger LOG = Logger.getLogger(ImageUtils.class);

    public static Color highlightColor = new Color(210, 160, 160);

    // Util method to create a new image with specified size
    // withAlpha indicates an ARGB image (else RGB)
    public static BufferedImage createImage(int width, int height, boolean withAlpha) {
        return new BufferedImage(width, height, withAlpha ? BufferedImage.TYPE_INT_ARGB :
            BufferedImage.TYPE_INT_RGB);
    }

    public static BufferedImage createImageFromBytes(byte[] imageData, int width, int height, boolean hasAlpha) {
        DataBuffer buffer = new DataBufferByte(imageData, width * height);
        // The row stride is bytes per pixel times width, and band offsets 0, 1, 2 (and 3) read
        // each pixel as R, G, B (, A). For example, width 10 with alpha gives a stride of 40
        // bytes.
        WritableRaster raster = Raster.createInterleavedRaster(buffer, width, height, (hasAlpha ? 4 : 3) * width, (hasAlpha ? 4 : 3), (hasAlpha ? new int[]{0, 1, 2, 3} : (new int[]{0, 1, 2})), null);
        // The sRGB component model uses non-premultiplied alpha (the false argument), so the color
        // bytes are stored independently of the alpha.
        ColorModel cm = new ComponentColorModel(
                                            ColorSpace.getInstance(
                                                ColorSpace.CS_sRGB),
                                                hasAlpha,
                                                false,
                                                Transparency.TRANSLUCENT,
                                                DataBuffer.TYPE_BYTE);
        // The raster wraps imageData without copying it, so later writes to the array change the
        // image.
        return new BufferedImage(cm, raster, false, null);
    }

    public static BufferedImage createAlphaImageFromBytes(byte[] imageData, int width, int height) {
        return createImageFromBytes(imageData, width, height, true);
    }

        // Extracts the pixel data into a byte array with alpha channel
    public static byte[] imageToBytes(BufferedImage image) {
        // The output always has four bytes per pixel. getRGB returns default sRGB ARGB, so an
        // image without alpha yields A = 255. For example, 0x80FF4020 becomes FF, 40, 20, 80.
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] bytes = new byte[width * height * 4];
        int i = 0;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                bytes[i++] = (byte)((rgb >> 16) & 0xff);
                bytes[i++] = (byte)((rgb >> 8) & 0xff);
                bytes[i++] = (byte)(rgb & 0xff);
                bytes[i++] = (byte)((rgb >> 24) & 0xff);
            }

        return bytes;
    }

        // From a byte array of pixels, colors the alpha pixels based on their neighbors.
        // Assumed to have an alpha channel.
    public static void bleedColors(byte[] bytes, int width, int height) {
        // Each fully transparent pixel gets the alpha-weighted average RGB of the non-transparent
        // pixels in its 3x3 neighborhood, and its alpha is left as it is. Writes go only to
        // transparent pixels, which are never counted as neighbors, so the row-by-row order does
        // not affect the result.
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int alpha = bytes[i * 4 + 3] & 0xff;
                if (alpha == 0) { // Transparent.
                    int r = bytes[i * 4 + 0] & 0xff;
                    int g = bytes[i * 4 + 1] & 0xff;
                    int b = bytes[i * 4 + 2] & 0xff;

                    // Average neighbors r, g, b values.
                    int totalAlpha = 0;
                    int totalR = 0;
                    int totalG = 0;
                    int totalB = 0;
                    for (int x2 = -1; x2 <= 1; x2++)
                        for (int y2 = -1; y2 <= 1; y2++) {
                            int newX = x + x2;
                            int newY = y + y2;
                            if (newX >= 0 && newX < width && newY >= 0 && newY < height) {
                                // i is reused here as the neighbor index, which is why the writes
                                // below recompute the center index.
                                i = newY * width + newX;
                                int a = bytes[i * 4 + 3] & 0xff;
                                if (a > 0) {
                                    // Weigh representation by alpha.
                                    totalAlpha += a;
                                    totalR += (bytes[i * 4 + 0] & 0xff) * a;
                                    totalG += (bytes[i * 4 + 1] & 0xff) * a;
                                    totalB += (bytes[i * 4 + 2] & 0xff) * a;
                                }
                            }
                        }
                    if (totalAlpha > 0) {
                        // Example: neighbors with a = 255, R = 200 and a = 85, R = 40 give totalR
                        // = 54400 and totalAlpha = 340, so averageR = 160.
                        int averageR = Math.round(totalR / (float)totalAlpha);
                        int averageG = Math.round(totalG / (float)totalAlpha);
                        int averageB = Math.round(totalB / (float)totalAlpha);
                        if (r != averageR || g != averageG || b != averageB) {
                            // Set alpha pixel to average of neighbors.
                            bytes[(y * width + x) * 4 + 0] = (byte)averageR;
                            bytes[(y * width + x) * 4 + 1] = (byte)averageG;
                            bytes[(y * width + x) * 4 + 2] = (byte)averageB;
                        }
                    }
                }
            }
    }

    // Fits an image to the center of a new buffered image without stretching
    // it.
    public static BufferedImage fitImage(BufferedImage image, int width, int height) {
        // First, create the buffered image with the given width and height
        BufferedImage final_image = createImage(width, height, true);

        // Calculate the scale based on width and height
        float scalex = (float)final_image.getWidth() / image.getWidth();
        float scaley = (float)final_image.getHeight() / image.getHeight();
        // The smaller fit ratio is capped at 1, so images that already fit are centered at their
        // original size and never enlarged. For example, a 400x200 image in a 100x100 box gives
        // scale 0.25, which draws it at 100x50.
        float scale = Math.min(1f, Math.min(scalex, scaley));

        // Calculate the new width and height
        int new_width = Math.round(scale * image.getWidth());
        int new_height = Math.round(scale * image.getHeight());

        // Draw the image at the center with the calculated width and height
        Graphics2D g = final_image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Integer halving centers the drawing, and an odd leftover pixel goes to the right or
        // bottom. Continuing the example, left is 0 and top is 25. The area outside the drawing
        // stays transparent, since a new ARGB image starts as all zeros.
        int left = (final_image.getWidth() - new_width) / 2;
        int right = left + new_width;
        int top = (final_image.getHeight() - new_height) / 2;
        int bottom = top + new_height;

        g.drawImage(image, left, top, right, bottom,
                    0, 0, image.getWidth(), image.getHeight(), null);
        g.dispose();

        return final_image;
    }

    // Write a BufferedImage to the specified jpeg file with a specified quality
    public static void writeJpeg(BufferedImage image, File file, float quality) throws IOException {
        Iterator<ImageWriter> iterator = ImageIO.getImageWritersByFormatName("jpg");
        // The first registered JPEG writer is used; next throws NoSuchElementException if there is
        // none.
        ImageWriter imageWriter = (ImageWriter)iterator.next();
        ImageWriteParam iwp = imageWriter.getDefaultWriteParam();
        // Explicit mode must be set before setCompressionQuality, which otherwise throws
        // IllegalStateException. The quality ranges from 0 to 1.
        iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        iwp.setCompressionQuality(quality);

        FileImageOutputStream output = new FileImageOutputStream(file);
        imageWriter.setOutput(output);

        // The finally block closes the output stream whether the write succeeds or throws.
        try {
            IIOImage iioimage = new IIOImage(image, null, null);
            imageWriter.write(null, iioimage, iwp);
        } finally {
            output.close();
        }
    }

    /**
     * Opens a frame with a preferred size of 640x480 that holds the image in a scroll pane.
     * FrameCloser handles window events and Escape triggers WindowCloseAction.
     */
    public static void showImage(Image image, String title) {
        try {
            JFrame frame = new JFrame();
            frame.setTitle(title);
            frame.addWindowListener(new FrameCloser(frame));
            WindowCloseAction closeAction = new WindowCloseAction(frame);

            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

            // WHEN_IN_FOCUSED_WINDOW fires Escape whichever component inside the frame has focus.
            frame.getRootPane().registerKeyboardAction(closeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
            ImagePanel imagePanel = new ImagePanel(image);
            frame.add(new JScrollPane(imagePanel), BorderLayout.CENTER);
            frame.setPreferredSize(new Dimension(640, 480));
            frame.pack();
            // A null argument centers the frame on the screen.
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        } catch (Exception t) {
            LOG.error(t, t);
        }
    }
}
