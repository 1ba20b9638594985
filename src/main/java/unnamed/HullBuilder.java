/*
 * Derives outlines and bounds from an image's alpha channel. Each public method first builds a
 * per-pixel mask of alpha values above a threshold. getOpaqueBounds returns the box around the
 * marked pixels, with y flipped so the bottom row is 0. computeHullPoints walks the top and bottom
 * of each column to build a simplified polygon. createHull loads an image, takes either that
 * polygon or the full image rectangle, optionally centres it, and applies the target's transform.
 * It then stores the result on the target as white points.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class HullBuilder {

	private static final Logger logger = Logger.getLogger(HullBuilder.class);

	/**
	 * Pixels are read as 4 bytes each, row by row, with alpha at byte offset 3. The mask uses the
	 * index x + y * width.
	 */
	private static boolean[] buildOpacityMask(RawImage image, int threshold) {
		// Create width x height opacity mask.
		int width = image.getWidth();
		int height = image.getHeight();
		byte[] pixels = image.getPixels();
		boolean[] mask = new boolean[width * height];

		// Set true grid cell if opaque.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {

				int pixel = pixels[((x + y * width) * 4 + 3)] & 0xff;
				mask[x + y * width] = pixel > threshold;
			}
		}

		return mask;
	}

	public static Rect getOpaqueBounds(RawImage image, int threshold) {
		// The bounds start inverted, so the first opaque pixel sets all four edges. Right and
		// bottom are exclusive because they use x + 1 and y + 1.
		Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);

		boolean[] mask = buildOpacityMask(image, threshold);
		int width = image.getWidth();
		int height = image.getHeight();

		// Expand bounds if opaque pixel is found.
		boolean foundOpaque = false;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if (mask[x + y * width]) {
					foundOpaque = true;
					bounds.left = Math.min(bounds.left, x);
					bounds.top = Math.min(bounds.top, y);
					bounds.right = Math.max(bounds.right, x + 1);
					bounds.bottom = Math.max(bounds.bottom, y + 1);
				}
			}
		}

		// Example: with height 10 and opaque rows 2 to 4, top is 2 and bottom is 5. After
		// flipping, top is 10 - 5 = 5 and bottom is 10 - 2 = 8.
		int top = height - bounds.bottom;
		int bottom = height - bounds.top;
		bounds.top = top;
		bounds.bottom = bottom;

		// If image is empty, return an empty rectangle.
		if (!foundOpaque) {
			logger.info("empty opaque bounds");
			bounds = new Rect();
		}

		return bounds;
	}

	public static List computeHullPoints(RawImage image, float tolerance, int threshold) {
		boolean[] mask = buildOpacityMask(image, threshold);
		List points = new ArrayList();

		// Top edge, right to left.
		int width = image.getWidth();
		int height = image.getHeight();
		// Each column's topmost opaque pixel adds its two top corners, going right to left.
		// Columns with no opaque pixel add nothing.
		for (int x = width - 1; x >= 0; x--) {
			for (int y = 0; y < height; y++) {
				if (mask[x + y * width]) {
					points.add(new Vector22(x + 1, y));
					points.add(new Vector22(x, y));
					break;
				}
			}
		}

		// Bottom edge, left to right.
		for (int x = 0; x < width; x++) {
			for (int y = height - 1; y >= 0; y--) {
				if (mask[x + y * width]) {
					points.add(new Vector22(x, y + 1));
					points.add(new Vector22(x + 1, y + 1));
					break;
				}
			}
		}

		// Flip vertically.
		for (Vector22 point : (List<Vector22>) points) {
			point.y = height - point.y;
		}

		points = CollectionUtils.listOf(PolygonSimplifier.simplify(tolerance, (Vector22[]) points.toArray(new Vector22[points.size()])));

		return points;
	}

	public static void createHull(TypedList target, ResourceManager resources, SpriteImage image1, boolean trace, boolean center) {

		// Construct hull from file opaque bounds and offset.
		int opacityThreshold = 240;
		try {
			File file = new File(resources.getRootDir(), image1.getName());
			logger.info("Creating hull for " + file);

			RawImage image = RawImage.load(image1.getFirstSource(), file);

			// The square root of the pixel area picks the simplification tolerance. A 64x64 image
			// gives 64, so 1.0; values below 20 give 0.5, and 400 or more give 2.0.
			int perimeter = (int) Math.round(Math.sqrt(image.getWidth() * image.getHeight()));
			float epsilon = perimeter < 20 ? 0.5f : (perimeter < 400 ? 1.0f : 2.0f);

			List points;
			if (trace) {
				points = computeHullPoints(image, epsilon, opacityThreshold);
			} else {
				points = new ArrayList();
				points.add(new Vector22(0.0F, 0.0F));
				points.add(new Vector22(0.0F, image.getHeight()));
				points.add(new Vector22(image.getWidth(), image.getHeight()));
				points.add(new Vector22(image.getWidth(), 0.0F));
			}

			Rect bounds = new Rect(points);

			Vector22 offset;
			if (center) {
				// Moves the centre of the points' bounds to the origin. Bounds with left 0, top 0,
				// width 64 and height 32 give an offset of (-32, -16).
				offset = new Vector22(-bounds.left - bounds.getWidth() / 2, -bounds.top - bounds.getHeight() / 2);
			} else {

				offset = new Vector22();
			}

			// The offset at scale 1 and rotation 0 is combined with the target's existing
			// transform. The same options are used on the points and stored in the new settings.
			TransformState options = new TransformState(offset, 1.0F, 0.0F, false, false).combine(target.getSettings().getTransform());
			ItemList transformed = PolygonTransformer.transformPolygons(new ItemList(points), options);

			List transformedPoints = transformed.getPointList();
			List coloredPoints = new ArrayList();
			for (Vector22 point : (List<Vector22>) transformedPoints) {
				ColoredPoint colored = new ColoredPoint(point, Color2.WHITE);
				coloredPoints.add(colored);
			}

			target.setPoints(coloredPoints);
			target.setSettings(new DrawableTransform(image1, options));
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the caller gets no signal and the target
			// may keep its earlier points and settings.
			logger.error(e, e);
		}
	}
}
