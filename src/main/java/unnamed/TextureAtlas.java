/*
 * Packs images into a binary sprite sheet and reads it back, either as GL textures or as PNG
 * files. A sheet holds a serialized list of SpriteImage regions, then three ints giving the pixel
 * format, wrap and filter ordinals, an image count, and for each image its width, height and
 * width×height×4 RGBA bytes. writeSheet either builds one power-of-two canvas for many regions or
 * slices a single region into tiles, and extractImages undoes either case. load reads the list,
 * then readTextures turns each image into a GL texture, with chooseFormat picking the storage
 * format from the priority and the current context's S3TC support.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

/**
 * An instance maps region names to their SpriteImage and holds the textures they share; only load
 * creates one.
 */
public class TextureAtlas {
  private static final Logger logger = Logger.getLogger(TextureAtlas.class);

  /**
   * TreeMap keyed by region name; a repeated name keeps the last region given.
   */
  private Map byName = new TreeMap();
  private Texture2[] textures;

  /**
   * Ordinal lookup tables for decoding the header. Writer and reader both rely on enum declaration
   * order, so reordering constants breaks existing sheets.
   */
  private static final PixelFormat2[] pixelFormats = PixelFormat2.values();
  private static final TextureWrap[] wrapModes = TextureWrap.values();
  private static final TextureFilter[] filterModes = TextureFilter.values();

  private TextureAtlas(List regions, Texture2[] textures) {
    for (Iterator i = regions.iterator(); i.hasNext(); ) {
      SpriteImage region = (SpriteImage) i.next();
      byName.put(region.getName(), region);
    }
    this.textures = textures;
  }

  public Texture2[] getTextures() {
    // Returns the internal array itself, the same one each region was given, so writes to it are
    // seen everywhere.
    return textures;
  }

  public SpriteImage getEntry(String name) {
    return (SpriteImage) byName.get(name);
  }

  public static void writeSheet(PairList regionsToData, Dimension tileSize,
      DataOutputStream output) throws IOException {
    List regions = new ArrayList();
    for (Iterator i = regionsToData.toPairs().iterator(); i.hasNext(); ) {
      Entry entry = (Entry) i.next();
      regions.add(new SpriteImage((RawImage) entry.getValue(), (Point) entry.getKey()));
    }
    // The region list is written before any pixel data, and readers decode it first, then the
    // header ints.
    new ListSerializer(SpriteImage.defaultSampler).writeList(regions, new BitOutputStream(output));

    List images = new ArrayList();
    // A single region is cut into tiles. The last column and row take the leftover width and
    // height, rounded by nextPowerOfTwo, and are dropped when that is zero.
    if (regions.size() == 1) {
      RawImage singleImage = (RawImage) regionsToData.getValues().get(0);

      int tileWidth = tileSize.width;
      int tileHeight = tileSize.height;

      // Example: a 600-wide image with 256-wide tiles gives horizontalCount 2, so the last column
      // starts at x 512 and its width comes from the remainder 88.
      int horizontalCount = singleImage.getWidth() / tileWidth;
      int verticalCount = singleImage.getHeight() / tileHeight;

      // extra width and height are handled
      int extraWidth = MathUtil.nextPowerOfTwo(singleImage.getWidth() % tileWidth);
      int extraHeight = MathUtil.nextPowerOfTwo(singleImage.getHeight() % tileHeight);

      // slice subimages horizontally and vertically
      for (int y = 0; y <= verticalCount; y++) {
        int regionHeight = y == verticalCount ? extraHeight : tileHeight;

        for (int x = 0; x <= horizontalCount; x++) {
          int regionWidth = x == horizontalCount ? extraWidth : tileWidth;
          if (regionWidth > 0 && regionHeight > 0) {
            // Source y is mirrored: for a 512-high image and 256-high tiles, row 0 is cropped from
            // y 256 and row 1 from y 0. This matches the mirrored placement in extractImages.
            images.add(RawImage.crop(singleImage, x * tileWidth, singleImage.getHeight()
                - (y * tileHeight) - regionHeight, 0, 0, regionWidth, regionHeight));
          }
        }
      }
    } else {
      // With many regions, the canvas is the smallest extent covering every corner plus size,
      // rounded by nextPowerOfTwo. It uses 4 bytes per pixel and the format of the first image.
      int width = 0;
      int height = 0;
      for (Iterator i = regionsToData.toPairs().iterator(); i.hasNext(); ) {
        Entry entry = (Entry) i.next();
        Point corner = (Point) entry.getKey();
        RawImage data = (RawImage) entry.getValue();

        width = Math.max(width, corner.x + data.getWidth());
        height = Math.max(height, corner.y + data.getHeight());
      }
      width = MathUtil.nextPowerOfTwo(width);
      height = MathUtil.nextPowerOfTwo(height);

      RawImage image = new RawImage(
          ((RawImage) regionsToData.getValues().iterator().next()).getFormat(), new byte[width
              * height * 4], width, height);
      for (Iterator i = regionsToData.toPairs().iterator(); i.hasNext(); ) {
        Entry entry = (Entry) i.next();
        Point corner = (Point) entry.getKey();
        RawImage data = (RawImage) entry.getValue();
        // corner.y is mirrored into the copyInto row: a 64-high region at corner y 0 on a 256-high
        // canvas lands at row 192.
        RawImage.copyInto(data, image, corner.x, height - corner.y - data.getHeight());
      }
      images.add(image);
    }
    writeImages(images, output);
  }

  private static void writeImages(List images, DataOutputStream output) throws IOException {
    // Format, wrap and filter come from the first image only; an empty list makes this next()
    // throw NoSuchElementException.
    ImageDesc sampleSampler = ((RawImage) images.iterator().next()).getFormat();
    output.writeInt(sampleSampler.getFormat().ordinal());
    output.writeInt(sampleSampler.getWrap().ordinal());
    output.writeInt(sampleSampler.getFilter().ordinal());

    output.writeInt(images.size());
    for (Iterator i = images.iterator(); i.hasNext(); ) {
      RawImage data = (RawImage) i.next();
      output.writeInt(data.getWidth());
      output.writeInt(data.getHeight());
      // Pixel bytes follow width and height with no length prefix, so readers size them as
      // width×height×4.
      output.write(data.getPixels());
    }
  }

  public static void extractImages(File sheet, File outputDir) throws IOException {
    ByteBuffer buffer = IoUtils.mapFile(sheet, false);

    ByteBufferInputStream input = new ByteBufferInputStream(buffer);
    DataInputStream dis = new DataInputStream(input);

    // The header ints are then read straight from the buffer, so this read must leave the buffer
    // positioned just past the list.
    List regions = new ListSerializer(SpriteImage.defaultSampler).read(new BitInputStream(dis));

    // The format, wrap and filter ordinals are skipped, since PNG output needs only the pixel
    // bytes.
    buffer.getInt();
    buffer.getInt();
    buffer.getInt();
    int len = buffer.getInt();
    RawImage[] pixels = new RawImage[len];
    ImageDesc copy = new ImageDesc("blank");
    for (int i = 0; i < len; i++) {
      int w = buffer.getInt();
      int h = buffer.getInt();
      byte[] data = new byte[w * h * 4];
      buffer.get(data);
      pixels[i] = new RawImage(copy, data, w, h);
    }

    // several sub images are stitched back together into one image
    if (pixels.length > 1) {
      // Several images come only from tiling a single region, so exactly one region is required,
      // and its size sets the stitched canvas.
      if (regions.size() != 1) throw new RuntimeException();

      SpriteImage region = (SpriteImage) regions.get(0);
      RawImage texture = new RawImage(copy, new byte[4 * region.getWidth() * region.getHeight()],
          region.getWidth(), region.getHeight());

      int dx = 0;
      int dy = 0;
      for (int i = 0; i < pixels.length; i++) {
        RawImage pixel = pixels[i];
        // Tiles in the last column or row may be padded past the region, so each is cut to what
        // fits; a 128-wide tile with 88 columns left keeps 88.
        int width = Math.min(pixel.getWidth(), texture.getWidth() - dx);
        int height = Math.min(pixel.getHeight(), texture.getHeight() - dy);

        RawImage srcData = pixel;
        if (width != pixel.getWidth() || height != pixel.getHeight()) {
          srcData = RawImage.crop(pixel, 0, pixel.getHeight() - height, 0, 0, width, height);
        }

        RawImage.copyInto(srcData, texture, dx, texture.getHeight() - (height + dy));

        // Moves right by the full tile width and wraps to the next row once past the region width,
        // stepping down by that tile's height.
        dx += pixel.getWidth();
        if (dx >= region.getWidth()) {
          dx = 0;
          dy += pixel.getHeight();
        }
      }

      BufferedImage image = ImageUtils.createAlphaImageFromBytes(texture.getPixels(), texture
          .getWidth(), texture.getHeight());
      File file = FileUtils.withExtension(resolveOutput(outputDir, region.getName()), "png");
      file.getParentFile().mkdirs();
      ImageIO.write(image, "png", file);
    } else if (pixels.length == 1) {
      RawImage image = pixels[0];

      for (Iterator i = regions.iterator(); i.hasNext(); ) {
        SpriteImage region = (SpriteImage) i.next();
        String name = region.getName();

        // With one image, each region is cut out at its offset, with y mirrored as in writeSheet.
        int x = region.getOffsetX();
        int y = region.getOffsetY();
        int width = region.getWidth();
        int height = region.getHeight();

        RawImage data = RawImage.crop(image, x, image.getHeight() - (height + y), 0, 0, width,
            height);

        BufferedImage bufferedImage = ImageUtils.createAlphaImageFromBytes(data.getPixels(), data
            .getWidth(), data.getHeight());
        File file = resolveOutput(outputDir, name);
        file.getParentFile().mkdirs();

        file = FileUtils.withExtension(file, "png");
        file.getParentFile().mkdirs();

        ImageIO.write(bufferedImage, "png", file);
      }
    } else {
      throw new RuntimeException();
    }
  }

  /**
   * Throws IOException for any name whose canonical path is not under outputDir, such as one
   * starting with ../. The added trailing separator stops a sibling directory like out2 from
   * matching out.
   */
  private static File resolveOutput(File outputDir, String name) throws IOException {
    String base = outputDir.getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    File file = new File(outputDir, name);
    if (!file.getCanonicalPath().startsWith(base)) {
      throw new IOException("region name outside output directory: " + name);
    }
    return file;
  }

  /**
   * Joins the region names in list order as {a,b}; load uses the result as the resource path of
   * the textures' ImageDesc.
   */
  private static String buildKey(List regions) {
    StringBuilder sb = new StringBuilder().append("{");
    for (Iterator i = regions.iterator(); i.hasNext(); ) {
      SpriteImage region = (SpriteImage) i.next();
      final String name = region.getName();
      sb.append(name).append(",");
    }
    sb.setLength(sb.length() - 1);
    sb.append("}");

    return sb.toString();
  }

  public static TextureAtlas load(ByteBuffer buffer, Priority priority) {
    ByteBufferInputStream input = new ByteBufferInputStream(buffer);
    DataInputStream dis = new DataInputStream(input);

    List regions = new ListSerializer(SpriteImage.defaultSampler).read(new BitInputStream(dis));
    Texture2[] textures = readTextures(buildKey(regions), buffer, priority);

    for (Iterator i = regions.iterator(); i.hasNext(); ) {
      SpriteImage region = (SpriteImage) i.next();
      // Every region gets the same array, so all of them share the GL textures built here.
      region.setTextures(textures);
    }

    return new TextureAtlas(regions, textures);
  }

  /**
   * Example with S3TC available: RGBA8 at MEDIUM becomes DXT5, and at LOW it becomes DXT1A and
   * then DXT5. At HIGH it stays RGBA8, and a DXT5 input at HIGH falls back to RGBA8. DXT1A is thus
   * never returned.
   */
  private static PixelFormat2 chooseFormat(PixelFormat2 format, Priority priority, int width,
      int height) {
    // Needs a current GL context for the capability query.
    boolean compressionAvailable = GLContext.getCapabilities().GL_EXT_texture_compression_s3tc;

    // fit into desired format
    switch (format) {
      // low priority DXT3 or DXT5 textures use DXT1A
      case DXT3:
      case DXT5:
        if (priority == Priority.LOW) {
          format = PixelFormat2.DXT1A;
        }
        break;

      // Uncompressed inputs at HIGH priority match no inner case and keep their format.
      case RGBA8:
      case RGBA4:
      case RGB5:
        // select appropriate DXT alternative
        switch (priority) {
          case MEDIUM:
            format = PixelFormat2.DXT5;
            break;

          case LOW:
            format = PixelFormat2.DXT1A;
            break;
        }
        break;
    }

    // DXT1A is not uploaded as such; DXT5 is used in its place
    if (format == PixelFormat2.DXT1A) {
      format = PixelFormat2.DXT5;
    }

    // if image is too small to compress, fall back to uncompressed
    if (format.compressed && (width < 4 || height < 4)) {
      format = PixelFormat2.RGBA8;
    }

    // high priority, or hardware without compression support, stays uncompressed
    if (format.compressed && (priority == Priority.HIGH || !compressionAvailable)) {
      format = PixelFormat2.RGBA8;
    }
    return format;
  }

  private static Texture2[] readTextures(String resource, ByteBuffer buffer, Priority defaultPriority) {
    // read image description

    final PixelFormat2 pixelFormat = pixelFormats[buffer.getInt()];
    final TextureWrap wrapMode = wrapModes[buffer.getInt()];
    final TextureFilter filterMode = filterModes[buffer.getInt()];
    ImageDesc sampler = new ImageDesc(resource, wrapMode, filterMode, pixelFormat);

    int count = buffer.getInt();
    Texture2[] textures = new Texture2[count];
    for (int i = 0; i < textures.length; i++) {
      final int width = buffer.getInt();
      final int height = buffer.getInt();

      // choose appropriate format based on the priority of the texture
      PixelFormat2 realFormat = chooseFormat(pixelFormat, defaultPriority, width, height);

      ImageDesc realSampler;
      // A new ImageDesc is made only when chooseFormat changed the format, keeping the resource
      // path and sampling modes.
      if (realFormat == pixelFormat) {
        realSampler = sampler;
      } else {
        realSampler = new ImageDesc(sampler.getPath(), wrapMode, filterMode, realFormat);
      }
      // createGlTexture leaves the new texture bound and uploadImage loads into the bound texture,
      // so these two calls must stay in this order.
      final int glTexID = createGlTexture(wrapMode, filterMode);
      // Consumes this image's bytes, leaving the buffer at the next image's width.
      uploadImage(realFormat, width, height, buffer);

      textures[i] = new Texture2(glTexID, width, height, realSampler);

      // Checked once per texture, so a failure reports which image index and size caused it.
      int error = GL11.glGetError();
      if (error != GL11.GL_NO_ERROR) {
        throw new RuntimeException("error=" + error + ", i=" + i + ", w=" + width + ", h=" + height);
      }
    }
    return textures;
  }

  public static Texture2 createTexture(ImageDesc sampler, int width, int height,
      ByteBuffer imageData, Priority priority) {
    // Uses the same format rules as sheet loading; the position of imageData ends past the
    // uploaded bytes.
    PixelFormat2 format = chooseFormat(sampler.getFormat(), priority, width, height);
    if (format != sampler.getFormat()) {
      sampler = new ImageDesc(sampler.getPath(), sampler.getWrap(), sampler.getFilter(), format);
    }

    int glTexID = createGlTexture(sampler.getWrap(), sampler.getFilter());
    uploadImage(format, width, height, imageData);

    return new Texture2(glTexID, width, height, sampler);
  }

  /**
   * Allocates one texture name, binds it to GL_TEXTURE_2D, and sets the same wrap on both axes and
   * the same filter for minifying and magnifying.
   */
  private static int createGlTexture(TextureWrap wrapMode, TextureFilter filterMode) {
    IntBuffer buffer = BufferUtils.createIntBuffer(1);
    GL11.glGenTextures(buffer);
    int glTexID = buffer.get(0);

    GL11.glBindTexture(GL11.GL_TEXTURE_2D, glTexID);

    // set texture parameters
    GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, wrapMode.glValue);
    GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, wrapMode.glValue);
    GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filterMode.glValue);
    GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filterMode.glValue);
    return glTexID;
  }

  /**
   * The source is always RGBA bytes, 4 per pixel, whatever the internal format, rows from the top
   * of the image down, uploaded in that order (copied, since GL needs a direct buffer). Region and
   * glyph y count from the image bottom; GlRenderer's texCoord calls mirror v to match. Advancing
   * the position lets the next image follow. Example: 256×256 advances 262144 bytes.
   */
  private static void uploadImage(PixelFormat2 format, int width, int height, ByteBuffer imageData) {
    int rowBytes = width * 4;
    ByteBuffer flipped = BufferUtils.createByteBuffer(rowBytes * height);
    byte[] row = new byte[rowBytes];
    int start = imageData.position();
    for (int y = 0; y < height; y++) {
      imageData.position(start + y * rowBytes);
      imageData.get(row);
      flipped.put(row);
    }
    flipped.flip();
    GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, format.internalFormat, width, height, 0, GL11.GL_RGBA,
        GL11.GL_UNSIGNED_BYTE, flipped);
    imageData.position(start + width * height * 4);
  }
}
