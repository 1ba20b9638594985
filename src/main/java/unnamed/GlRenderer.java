/*
 * Wraps fixed-function OpenGL calls for 2D drawing and maps a fixed virtual resolution onto the
 * real window, optionally letterboxed to keep the aspect ratio. All state is static: init sets up
 * GL state and a polygon tessellator once, and setViewport derives the projection, offsets and
 * scale that the coordinate converters, resetTransform, drawLetterbox and pushVirtualScissor then
 * read, so it must run before them. Scissor rectangles live on a fixed stack of reused Rect
 * objects, and texture enable and bind state is cached so repeated binds of one texture skip the
 * GL call.
 */
package unnamed;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

public class GlRenderer {
	private static final Logger log = Logger.getLogger(GlRenderer.class);
	private static PolygonTessellator tessellator;
	private static TessellatorHandle tessellatorBuffer;
	private static TessellatorCallback bufferSink;
	private static int boundTextureId;
	private static boolean texturesEnabled;
	private static int lastBoundTextureId;
	/**
	 * Remembered so setViewport can restore it after clearing with black, and so init can apply it
	 * again.
	 */
	private static Color2 clearColor = Color2.BLACK;
	/**
	 * While set, every setColor* call multiplies its components by this colour, tinting all later
	 * drawing.
	 */
	private static Color2 colorOverride;
	private static boolean colorOverrideActive;
	private static int realWidth;
	private static int realHeight;
	private static int letterboxX;
	private static int letterboxY;
	private static float orthoLeft;
	private static float orthoRight;
	private static float orthoBottom;
	private static float orthoTop;
	private static int virtualWidth;
	private static int virtualHeight;
	private static int offsetX;
	private static int offsetY;
	private static int scaledWidth;
	private static int scaledHeight;
	private static boolean scaled;

	public static void init() {
		if (tessellator == null) {
			tessellator = new PolygonTessellator();
			tessellatorBuffer = tessellator.createHandle();
			bufferSink = new TessellatorCallback();
			// The same sink is registered for four callback kinds; drawTexturedPolygon later hands
			// it the drawable to use.
			tessellator.setCallback(tessellatorBuffer, 100101, bufferSink);
			tessellator.setCallback(tessellatorBuffer, 100100, bufferSink);
			tessellator.setCallback(tessellatorBuffer, 100102, bufferSink);
			tessellator.setCallback(tessellatorBuffer, 100103, bufferSink);
		}

		// -1 never equals a real id, because bindTexture clamps negatives to 0, so the next bind
		// always reaches GL.
		boundTextureId = -1;
		GL11.glDisable(2929);
		GL11.glDisable(2960);
		GL11.glDisable(3024);
		GL11.glDisable(2912);
		disableScissor();
		// Drops any scissor rectangles left on the stack, after disableScissor has already turned
		// clipping off.
		scissorDepth = -1;
		GL11.glEnable(3042);
		enableAlphaBlend();
		GL11.glTexEnvi(8960, 8704, 8448);
		disableTexture2D();
		setClearColor(clearColor);
	}

	private static boolean scalingEnabled = false;

	/**
	 * Example: real 1280x720, virtual 800x600, keepAspect. Scale is min(1.6, 1.2) = 1.2, so
	 * letterboxX = 1280 - 960 = 320 and letterboxY = 0; the projection spans 0..1066.67 by 0..600,
	 * offsetX = 160, scaledWidth = 960, scaledHeight = 720, and a scissor of 160, 0, 960, 720
	 * clips drawing to the picture area.
	 */
	public static void setViewport(int realWidth, int realHeight, int virtualWidth, int virtualHeight,
			boolean keepAspect) {
		// True whenever real and virtual sizes differ at all, which isScaled reports; unlike
		// scaled below, it stays true when letterboxing leaves a 1:1 pixel mapping, e.g. real
		// 800x700 for virtual 800x600.
		GlRenderer.scalingEnabled = realWidth != virtualWidth || realHeight != virtualHeight;
		GlRenderer.realWidth = realWidth;
		GlRenderer.realHeight = realHeight;
		GlRenderer.virtualWidth = virtualWidth;
		GlRenderer.virtualHeight = virtualHeight;
		letterboxX = 0;
		letterboxY = 0;
		// Cross-multiplying compares the aspect ratios without division; equal ratios leave no
		// bars.
		if (keepAspect && realWidth * virtualHeight != realHeight * virtualWidth) {
			double scale = Math.min((double) realWidth / virtualWidth, (double) realHeight / virtualHeight);
			letterboxX = realWidth - (int) Math.round(virtualWidth * scale);
			letterboxY = realHeight - (int) Math.round(virtualHeight * scale);
		}

		GL11.glMatrixMode(5889);
		GL11.glLoadIdentity();
		// Widening the projection by real size over picture size makes one virtual unit cover
		// scaledWidth / virtualWidth pixels, with the bar width turned into extra projection
		// space.
		float widthScale = (float) realWidth / (realWidth - letterboxX);
		float heightScale = (float) realHeight / (realHeight - letterboxY);
		orthoLeft = 0.0F;
		orthoRight = virtualWidth * widthScale;
		orthoBottom = 0.0F;
		orthoTop = virtualHeight * heightScale;
		GLU.gluOrtho2D(orthoLeft, orthoRight, orthoBottom, orthoTop);
		GL11.glMatrixMode(5888);
		// Half of each bar goes on the low side; an odd bar width puts the extra pixel on the high
		// side, as drawLetterbox also assumes.
		offsetX = letterboxX / 2;
		offsetY = letterboxY / 2;
		scaledWidth = realWidth - letterboxX;
		scaledHeight = realHeight - letterboxY;
		scaled = scaledWidth != virtualWidth || scaledHeight != virtualHeight;
		// Clears with black so the bars start black, then restores the caller's clear colour;
		// clearAndReset must come after the offsets above because resetTransform reads them.
		Color2 savedColor = clearColor;
		setClearColor(Color2.BLACK);
		clearAndReset();
		setClearColor(savedColor);
		if (letterboxX != 0 || letterboxY != 0) {
			pushScissor(offsetX, offsetY, scaledWidth, scaledHeight);
		}

	}

	/**
	 * Loads identity and moves the origin to the picture's corner in projection units: offsetX 160
	 * times 800 / 960 gives a 133-unit shift, which is 160 pixels at 1.2 pixels per unit.
	 */
	public static void resetTransform() {
		GL11.glLoadIdentity();
		translate(Math.round((float) offsetX * (float) virtualWidth / (float) scaledWidth),
				Math.round((float) offsetY * (float) virtualHeight / (float) scaledHeight));
	}

	/**
	 * Virtual to real pixels: with offsetX 160 and a 960 / 800 ratio, x = 400 maps to 160 + 480 =
	 * 640, and toVirtualX maps 640 back to 400.
	 */
	public static float toScreenX(int x) {
		return (float) offsetX + (float) x * (float) scaledWidth / (float) virtualWidth;
	}

	public static float toScreenY(int y) {
		return (float) offsetY + (float) y * (float) scaledHeight / (float) virtualHeight;
	}

	public static int toVirtualX(int x) {
		return Math.round((float) (x - offsetX) * (float) virtualWidth / (float) scaledWidth);
	}

	public static int toVirtualY(int y) {
		return Math.round((float) (y - offsetY) * (float) virtualHeight / (float) scaledHeight);
	}

	private static int scissorDepth = -1;
	/**
	 * Room for 32 nested rectangles, allocated once and overwritten on each push, so a Rect's
	 * contents change when a later push reuses its slot.
	 */
	private static Rect[] scissorStack = new Rect[32];
	private static Rect currentScissor;
	private static boolean scissorEnabled;

	static {
		for (int i = 0; i < scissorStack.length; ++i) {
			scissorStack[i] = new Rect();
		}

	}

	private static void enableScissor() {
		if (!scissorEnabled) {
			GL11.glEnable(3089);
			scissorEnabled = true;
		}

	}

	private static void disableScissor() {
		if (scissorEnabled) {
			GL11.glDisable(3089);
			scissorEnabled = false;
		}

	}

	public static boolean isScaled() {
		return scalingEnabled;
	}

	/**
	 * Draws the bars in real pixels with scissoring paused, since the active scissor covers only
	 * the picture area; projection and scissor are restored afterwards, but the current colour is
	 * left black.
	 */
	public static void drawLetterbox() {
		if (letterboxX != 0 || letterboxY != 0) {
			boolean scissor = scissorEnabled;
			if (scissor) {
				disableScissor();
			}

			GL11.glMatrixMode(5889);
			GL11.glLoadIdentity();
			GLU.gluOrtho2D(0.0F, realWidth, 0.0F, realHeight);
			GL11.glMatrixMode(5888);
			GL11.glPushMatrix();
			GL11.glLoadIdentity();
			setColorRgb(0.0F, 0.0F, 0.0F);
			int lbLeft = offsetX;
			int lbRight = letterboxX - offsetX;
			int lbBottom = offsetY;
			int lbTop = letterboxY - offsetY;
			// Left and right bars span the full height; bottom and top bars cover only the picture
			// width between them, so no area is painted twice.
			if (lbLeft > 0) {
				fillRectExact(0, 0, lbLeft, realHeight);
			}

			if (lbRight > 0) {
				fillRectExact(realWidth - lbRight, 0, lbRight, realHeight);
			}

			if (lbBottom > 0) {
				fillRectExact(lbLeft, 0, scaledWidth, lbBottom);
			}

			if (lbTop > 0) {
				fillRectExact(lbLeft, realHeight - lbTop, scaledWidth, lbTop);
			}

			GL11.glPopMatrix();
			GL11.glMatrixMode(5889);
			GL11.glLoadIdentity();
			GLU.gluOrtho2D(orthoLeft, orthoRight, orthoBottom, orthoTop);
			GL11.glMatrixMode(5888);
			if (scissor) {
				enableScissor();
			}

		}
	}

	/**
	 * When scaled, each edge moves half a pixel outward before floor or ceil so partly covered
	 * pixels stay inside: virtual 0..100 at offset 160 and ratio 1.2 becomes 159.5..280.5 before
	 * rounding. Unscaled edges fall on whole pixels and are only rounded.
	 */
	public static void pushVirtualScissor(int x, int y, int width, int height) {
		if (scaled) {
			applyScissor(MathUtil.floor(toScreenX(x) - 0.5F), MathUtil.floor(toScreenY(y) - 0.5F),
					MathUtil.ceil(toScreenX(x + width) + 0.5F), MathUtil.ceil(toScreenY(y + height) + 0.5F));
		} else {
			applyScissor(Math.round(toScreenX(x)), Math.round(toScreenY(y)), Math.round(toScreenX(x + width)),
					Math.round(toScreenY(y + height)));
		}

	}

	public static void pushScissor(int x, int y, int width, int height) {
		applyScissor(x, y, x + width, y + height);
	}

	/**
	 * Arguments are corners, turned into width and height for glScissor. Each push is intersected
	 * with the one below, so nested clips can only shrink; depth 31 is the deepest, so a 33rd
	 * unpopped push throws.
	 */
	private static void applyScissor(int left, int top, int right, int bottom) {
		if (scissorDepth >= scissorStack.length - 1) {
			throw new IllegalStateException();
		} else {
			enableScissor();
			++scissorDepth;
			Rect scissor = scissorStack[scissorDepth];
			scissor.setBounds(left, top, right, bottom);
			if (scissorDepth > 0) {
				scissor.intersectWith(scissorStack[scissorDepth - 1]);
			}

			currentScissor = scissor;
			GL11.glScissor(currentScissor.left, currentScissor.top, currentScissor.right - currentScissor.left,
					currentScissor.bottom - currentScissor.top);
		}
	}

	/**
	 * Popping an empty stack throws; popping the last rectangle turns scissoring off instead of
	 * setting a rectangle.
	 */
	public static void popScissor() {
		if (scissorDepth < 0) {
			throw new IllegalStateException();
		} else {
			--scissorDepth;
			if (scissorDepth == -1) {
				disableScissor();
			} else {
				currentScissor = scissorStack[scissorDepth];
				GL11.glScissor(currentScissor.left, currentScissor.top, currentScissor.right - currentScissor.left,
						currentScissor.bottom - currentScissor.top);
			}

		}
	}

	public static void flush() {
	}

	public static void setColorOverride(Color2 color) {
		colorOverride = color;
		colorOverrideActive = color != null;
	}

	/**
	 * Multiplies component by component: override (1, 0.5, 0.5, 0.5) applied to white gives (1,
	 * 0.5, 0.5, 0.5).
	 */
	private static void setOverriddenColor(float r, float g, float b, float a) {
		GL11.glColor4f(colorOverride.red * r, colorOverride.green * g, colorOverride.blue * b,
				colorOverride.alpha * a);
	}

	public static void setColor(Color2 color) {
		if (colorOverrideActive) {
			setOverriddenColor(color.red, color.green, color.blue, color.alpha);
		} else {
			GL11.glColor4f(color.red, color.green, color.blue, color.alpha);
		}

	}

	public static void setColorAlpha(Color2 color, float a) {
		setColorRgba(color.red, color.green, color.blue, a);
	}

	public static void setColorRgb(float r, float g, float b) {
		if (colorOverrideActive) {
			setOverriddenColor(r, g, b, 1.0F);
		} else {
			GL11.glColor3f(r, g, b);
		}

	}

	public static void setColorRgba(float r, float g, float b, float a) {
		if (colorOverrideActive) {
			setOverriddenColor(r, g, b, a);
		} else {
			GL11.glColor4f(r, g, b, a);
		}

	}

	public static void setClearColor(Color2 color) {
		clearColor = color;
		GL11.glClearColor(color.red, color.green, color.blue, color.alpha);
	}

	public static void clearScreen() {
		GL11.glClear(16384);
	}

	public static void clearAndReset() {
		clearScreen();
		resetTransform();
	}

	public static void rotate(float degrees) {
		GL11.glRotatef(degrees, 0.0F, 0.0F, 1.0F);
	}

	public static void scaleUniform(float value) {
		scale(value, value);
	}

	public static void scale(float x, float y) {
		GL11.glScalef(x, y, 1.0F);
	}

	/**
	 * GL multiplies each call onto the matrix, so vertices are in effect scaled, then rotated,
	 * then flipped, then offset; parts at their identity values are skipped.
	 */
	public static void applyTransform(TransformState transform) {
		if (transform.offset.x != 0.0F || transform.offset.y != 0.0F) {
			translateBy(transform.offset);
		}

		if (transform.flipX || transform.flipY) {
			scale(transform.flipX ? -1.0F : 1.0F, transform.flipY ? -1.0F : 1.0F);
		}

		if (transform.rotation != 0.0F) {
			rotate(transform.rotation);
		}

		if (transform.scale != 1.0F) {
			scaleUniform(transform.scale);
		}

	}

	public static void translateBy(Vector22 offset) {
		translate(offset.x, offset.y);
	}

	public static void translate(float x, float y) {
		GL11.glTranslatef(x, y, 0.0F);
	}

	public static void pushMatrix() {
		GL11.glPushMatrix();
	}

	public static void popMatrix() {
		GL11.glPopMatrix();
	}

	/**
	 * Saves the current colour until popState.
	 */
	public static void pushState() {
		GL11.glPushAttrib(GL11.GL_CURRENT_BIT);
	}

	public static void popState() {
		GL11.glPopAttrib();
	}

	public static void vertex(Vector22 point) {
		GL11.glVertex2f(point.x, point.y);
	}

	public static void vertexInt(int x, int y) {
		GL11.glVertex2i(x, y);
	}

	public static void vertexFloat(float x, float y) {
		GL11.glVertex2f(x, y);
	}

	public static void texCoord(Vector22 coord) {
		texCoordFlipped(coord.x, coord.y);
	}

	/**
	 * Flips v, so 0.25 is sent as 0.75; texCoordDouble does the same.
	 */
	public static void texCoordFlipped(float u, float v) {
		GL11.glTexCoord2f(u, 1.0F - v);
	}

	public static void texCoordDouble(double u, double v) {
		GL11.glTexCoord2d(u, 1.0 - v);
	}

	/**
	 * texturesEnabled mirrors the GL enable, so the GL call is made only when the state changes.
	 */
	private static void enableTexture2D() {
		if (!texturesEnabled) {
			GL11.glEnable(3553);
			texturesEnabled = true;
		}

	}

	private static void disableTexture2D() {
		if (texturesEnabled) {
			GL11.glDisable(3553);
			// Forgets the bound id so the next enable rebinds, even for the same texture.
			boundTextureId = -1;
			texturesEnabled = false;
		}

	}

	/**
	 * Turns texturing off first, so an earlier bind does not apply to untextured primitives.
	 */
	public static void begin(int mode) {
		disableTexture2D();
		GL11.glBegin(mode);
	}

	public static void beginTextured(int mode, Texture2 texture) {
		if (texture == null) {
			throw new IllegalArgumentException("texture cannot be null");
		} else {
			enableTexture2D();
			bindTexture(texture);
			GL11.glBegin(mode);
		}
	}

	public static void end() {
		GL11.glEnd();
	}

	private static void bindTexture(Texture2 texture) {
		int textureId = texture.getId();
		// A facade (missing art, id -1) binds no image, so its quad is blank in the current colour;
		// -1 must not reach the check below, where it means "nothing bound".
		if (textureId < 0) {
			textureId = 0;
		}
		// Binds only when the id differs from the cached one; the cache is reset by
		// disableTexture2D and init.
		if (textureId != boundTextureId) {
			double textureCost = (double) (texture.getWidth() * texture.getHeight()) / (256.0D * 256.0D * 12.0D);
			GL11.glBindTexture(3553, textureId);
			boundTextureId = textureId;
			lastBoundTextureId = textureId;
		}

	}

	public static void setTexture(Texture2 texture) {
		if (texture == null) {
			disableTexture2D();
		} else {
			enableTexture2D();
			bindTexture(texture);
		}

	}

	public static TessellatorCallback getBufferSink() {
		return bufferSink;
	}

	public static void drawStrip(Vector22[] points) {
		drawTessellated(points, (Color2[]) null);
	}

	public static void drawTexturedPolygon(Vector22[] points, Color2[] colors, DrawableTransform texture) {
		// The shared sink holds the drawable only for this draw and is cleared afterwards; its
		// hasTexture answer decides between textured and plain drawing.
		getBufferSink().setDrawable(texture);
		if (getBufferSink().hasTexture()) {
			enableTexture2D();
			bindTexture(texture.getFrame());
		} else {
			disableTexture2D();
		}

		drawTessellated(points, colors);
		getBufferSink().setDrawable(null);
	}

	public static void drawTessellated(Vector22[] points, Color2[] colors) {
		// Fewer than three points cannot form a polygon, so nothing is drawn.
		if (points.length < 3) {
			return;
		}

		tessellator.beginPolygon(tessellatorBuffer);
		// Each vertex carries x, y and, with colours, r, g, b, a; without colours the third slot
		// stays 0. colors must be at least as long as points.
		int size = colors == null ? 3 : 6;

		for (int i = 0; i < points.length; ++i) {
			Vector22 point = points[i];
			float[] values = new float[size];
			values[0] = point.x;
			values[1] = point.y;
			if (colors != null) {
				Color2 color = colors[i];
				values[2] = color.red;
				values[3] = color.green;
				values[4] = color.blue;
				values[5] = color.alpha;
			}

			tessellator.addVertex(tessellatorBuffer, values, values);
		}

		tessellator.endPolygon(tessellatorBuffer);
	}

	public static void drawPoints(Vector22[] points) {
		ShapeRenderer.drawLoop(points);
	}

	public static void drawPoint(float x, float y) {
		begin(0);
		vertexFloat(x, y);
		end();
	}

	public static void drawQuad(float x, float y, float x2, float y2) {
		begin(1);
		vertexFloat(x, y);
		vertexFloat(x2, y2);
		end();
	}

	public static void drawLine(Vector22 start, Vector22 end) {
		begin(1);
		vertex(start);
		vertex(end);
		end();
	}

	public static void drawRectOutline(int left, int top, int right, int bottom) {
		// Corners may come in any order: (10, 8, 2, 5) becomes x 2, y 5, width 8, height 3.
		int min_x = Math.min(left, right);
		int min_y = Math.min(top, bottom);
		int max_x = Math.max(left, right);
		int max_y = Math.max(top, bottom);
		drawRectOutlineExact(min_x, min_y, max_x - min_x, max_y - min_y);
	}

	public static void drawRectOutlineOf(Rect rect) {
		drawRectOutlineExact(rect.left, rect.top, rect.getWidth(), rect.getHeight());
	}

	public static void drawRectOutlineExact(int x, int y, int width, int height) {
		disableTexture2D();
		begin(2);
		// Corners are pulled 0.01 inward, so x 10 with width 5 gives an outline from 10.01 to
		// 14.99.
		float x0 = (float) x + 9.9999998E-3F;
		float y0 = (float) y + 9.9999998E-3F;
		float x1 = (float) (x + width) - 9.9999998E-3F;
		float y1 = (float) (y + height) - 9.9999998E-3F;
		vertexFloat(x0, y0);
		vertexFloat(x0, y1);
		vertexFloat(x1, y1);
		vertexFloat(x1, y0);
		end();
	}

	public static void fillRect(int x1, int y1, int x2, int y2) {
		int min_x = Math.min(x1, x2);
		int min_y = Math.min(y1, y2);
		int max_x = Math.max(x1, x2);
		int max_y = Math.max(y1, y2);
		fillRectExact(min_x, min_y, max_x - min_x, max_y - min_y);
	}

	public static void fillRectOf(Rect rect) {
		fillRectExact(rect.left, rect.top, rect.getWidth(), rect.getHeight());
	}

	public static void fillRectExact(int x, int y, int width, int height) {
		disableTexture2D();
		begin(7);
		vertexInt(x, y);
		vertexInt(x, y + height);
		vertexInt(x + width, y + height);
		vertexInt(x + width, y);
		end();
	}

	public static void enableAlphaBlend() {
		GL11.glBlendFunc(770, 771);
	}

	public static void enableAdditiveBlend() {
		GL11.glBlendFunc(770, 1);
	}
}
