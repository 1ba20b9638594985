/*
 * Paints a bordered frame from a SceneLayout image set chosen per button state: four stretched
 * edge quads, repeated edge decorations, then four corner sprites on top. The constructors fill
 * the state-to-set map, padding and tint before calling updateSizes and updateLayout. paintSelf
 * picks a set from the component's state, swapping in the selected set for a focused ToggleOption,
 * and computeInsets derives default padding from a set's tile sizes and offsets.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NinePatchBorder extends LayoutContainer {
	/**
	 * Maps ButtonState to SceneLayout; a state missing from the map yields a null set, and
	 * paintSelf then fails reading its tiles.
	 */
	private Map skins = new HashMap();
	/**
	 * The tint is copied in, so later changes to the caller's Color2 do not reach it.
	 */
	private Color2 renderState = new Color2();
	private SceneLayout selectedSkin;

	/**
	 * Uses one set for all five states, no selected set, padding from computeInsets and a white
	 * tint.
	 */
	public NinePatchBorder(SceneLayout images) {
		this(images, images, images, images, images, (SceneLayout) null,
				computeInsets(images), Color2.WHITE);
	}

	public NinePatchBorder(SceneLayout images, Insets padding) {
		this(images, images, images, images, images, (SceneLayout) null,
				padding, Color2.WHITE);
	}

	public NinePatchBorder(SceneLayout defaultSet,
			SceneLayout hoveredSet, SceneLayout focusedSet, SceneLayout pressedSet,
			SceneLayout disabledSet, SceneLayout selectedSet, Insets padding,
			Color2 renderState) {
		this.skins.put(ButtonState.DEFAULT, defaultSet);
		this.skins.put(ButtonState.MOUSE_OVER, hoveredSet);
		this.skins.put(ButtonState.FOCUSED, focusedSet);
		this.skins.put(ButtonState.PRESSED, pressedSet);
		this.skins.put(ButtonState.DISABLED, disabledSet);
		this.selectedSkin = selectedSet;
		// Insets are passed in top, left, bottom, right order.
		this.basePadding.set(padding.top, padding.left,
				padding.bottom, padding.right);
		this.renderState.copyFrom(renderState);
		this.updateSizes();
		this.updateLayout();
	}

	@Override
	public void paintSelf(float const1,
			Dimension position, UiComponent fName) {
		SceneLayout set = (SceneLayout) this.skins
				.get(fName.getState());
		// Only a ToggleOption whose fireFocused() is true switches to the selected set.
		if (this.selectedSkin != null
				&& fName instanceof ToggleOption
				&& ((ToggleOption) fName)
						.fireFocused()
				&& this.selectedSkin != null) {
			set = this.selectedSkin;
		}

		GlRenderer.setColor(this.renderState);
		// Content size is the panel size minus both corner tiles along that axis and a depth
		// value; e.g. width 200, corner widths 16 and 16 and neDepth 4 give 164.
		int contentWidth = position.width
				- set.neTile.getWidth() - set.swTile.getWidth() - set.neDepth;
		int contentHeight = position.height
				- set.neTile.getHeight() - set.nwTile.getHeight() - set.nwDepth;
		int left = set.westBounds.x;
		int bottom = set.westBounds.y + set.nwBounds.y
				+ set.nwTile.getHeight();
		// Texture coordinates for each edge come from set.coords in groups of four: offset 0 for
		// west, 4 north, 8 east and 12 south.
		drawTexturedQuad(set.westTile,
				(float) set.westTile.getWidth(), (float) contentHeight,
				(float) left, (float) bottom, set.coords, 0);
		this.renderHorizontalEdges(set.nwItems,
				set.nwViews, contentHeight, left, bottom);
		int right = set.northBounds.x + set.neTile.getWidth();
		int top = set.northBounds.y + position.height
				- set.northTile.getHeight();
		drawTexturedQuad(set.northTile,
				(float) contentWidth,
				(float) set.northTile.getHeight(), (float) right,
				(float) top, set.coords, 4);
		this.renderVerticalEdges(set.neItems,
				set.neViews, contentWidth, right, top);
		right = set.eastBounds.x + position.width
				- set.eastTile.getWidth();
		bottom = set.eastBounds.y + set.seBounds.y
				+ set.seTile.getHeight();
		drawTexturedQuad(set.eastTile,
				(float) set.eastTile.getWidth(),
				(float) contentHeight, (float) right,
				(float) bottom, set.coords, 8);
		this.renderHorizontalEdges(set.swItems,
				set.swViews, contentHeight, right, bottom);
		left = set.southBounds.x + set.nwTile.getWidth();
		bottom = set.southBounds.y;
		drawTexturedQuad(set.southTile,
				(float) contentWidth,
				(float) set.southTile.getHeight(), (float) left,
				(float) bottom, set.coords, 12);
		this.renderVerticalEdges(set.seItems,
				set.seViews, contentWidth, left, bottom);
		// Corners are drawn last so they overlap the edge quads and decorations.
		left = set.nwBounds.x;
		bottom = set.nwBounds.y;
		this.renderCorner(set.nwTile, left, bottom);
		left = set.neBounds.x;
		bottom = position.height
				- set.neTile.getHeight() + set.neBounds.y;
		this.renderCorner(set.neTile, left, bottom);
		left = position.width - set.swTile.getWidth()
				+ set.swBounds.x;
		bottom = position.height - set.swTile.getHeight()
				+ set.swBounds.y;
		this.renderCorner(set.swTile, left, bottom);
		left = position.width - set.seTile.getWidth()
				+ set.seBounds.x;
		bottom = set.seBounds.y;
		this.renderCorner(set.seTile, left, bottom);
	}

	/**
	 * Draws each decoration sprite with the EdgeSpec at the same index, so items must be at least
	 * as long as tiles. Tiled specs spread availableHeight / stepY sprites, at least two, evenly:
	 * height 100 with stepY 30 gives count 3, spacing 100 / 4 = 25 and sprites at bottom plus 25,
	 * 50 and 75. A zero stepY makes the tiled division throw ArithmeticException.
	 */
	private void renderHorizontalEdges(ArrayList tiles,
			ArrayList items, int availableHeight, int left, int bottom) {
		for (int i = 0; i < tiles.size(); ++i) {
			SpriteImage image = (SpriteImage) tiles.get(i);
			EdgeSpec spec = (EdgeSpec) items.get(i);
			if (spec.tiled) {
				int count = availableHeight / spec.stepY;
				if (count < 2) {
					count = 2;
				}

				int height = availableHeight / (count + 1);
				int x = left + spec.offset;
				int y = bottom + height;

				for (int j = 0; j < count; ++j) {
					image.drawAligned(x, y, 36);
					y += height;
				}
			} else {
				// Untiled specs start endInset below the top and step down by stepY while y stays
				// above zero.
				int x = left + spec.offset;
				int y = bottom + availableHeight
						- spec.endInset;

				while (y > 0) {
					image.drawAligned(x, y, 36);
					y -= spec.stepY;
				}
			}
		}

	}

	/**
	 * Same pairing along the width, but tiled specs have no minimum count: width 20 with stepX 30
	 * gives count 0 and draws nothing, while width 100 gives count 3 at spacing 25.
	 */
	private void renderVerticalEdges(ArrayList tiles,
			ArrayList items, int availableWidth, int left, int bottom) {
		for (int i = 0; i < tiles.size(); ++i) {
			SpriteImage image = (SpriteImage) tiles.get(i);
			EdgeSpec spec = (EdgeSpec) items.get(i);
			int x;
			int y;
			if (spec.tiled) {
				int count = availableWidth / spec.stepX;
				int width = availableWidth / (count + 1);
				x = left + width;
				y = bottom + spec.crossOffset;

				for (int j = 0; j < count; ++j) {
					image.drawAligned(x, y, 36);
					x += width;
				}
			} else {
				// Untiled specs start startOffset from left and advance by stepX while x is below
				// availableWidth.
				x = left + spec.startOffset;
				y = bottom + spec.crossOffset;

				while (x < availableWidth) {
					image.drawAligned(x, y, 36);
					x += spec.stepX;
				}
			}
		}

	}

	/**
	 * A null corner is skipped; the matrix push and pop keep the translation from leaking into
	 * later draws.
	 */
	private void renderCorner(SpriteImage corner, int x, int y) {
		if (corner != null) {
			GlRenderer.pushMatrix();
			GlRenderer.translate(x, y);
			corner.drawAll();
			GlRenderer.popMatrix();
		}

	}

	/**
	 * Draws an image's first texture as a width-by-height quad translated to (x, y), with u0, v0,
	 * u1 and v1 read from textureInsets starting at offset.
	 */
	private static void drawTexturedQuad(SpriteImage image,
			float width, float height, float x, float y, double[] textureInsets,
			int offset) {
		float left = 0.0F;
		float top = 0.0F;
		float right = width;
		float bottom = height;
		GlRenderer.pushMatrix();
		GlRenderer.translate(x, y);
		Texture2 texture = image.getTextures()[0];
		double u0 = textureInsets[offset + 0];
		double v0 = textureInsets[offset + 1];
		double u1 = textureInsets[offset + 2];
		double v1 = textureInsets[offset + 3];
		// Pull texture coordinates in by half a texel when scaled.
		if (GlRenderer.isScaled()) {
			// E.g. a texture 256 wide gives deltaU 0.5 / 256, about 0.00195, added to u0 and taken
			// from u1.
			double deltaU = 0.5D / texture.getWidth();
			double deltaV = 0.5D / texture.getHeight();
			u0 += deltaU;
			v0 += deltaV;
			u1 -= deltaU;
			v1 -= deltaV;
		}

		// Vertices go top-left, top-right, bottom-right, bottom-left, each preceded by its texture
		// coordinate.
		GlRenderer.beginTextured(7, texture);
		GlRenderer.texCoordDouble(u0, v0);
		GlRenderer.vertexFloat(left, top);
		GlRenderer.texCoordDouble(u1, v0);
		GlRenderer.vertexFloat(right, top);
		GlRenderer.texCoordDouble(u1, v1);
		GlRenderer.vertexFloat(right, bottom);
		GlRenderer.texCoordDouble(u0, v1);
		GlRenderer.vertexFloat(left, bottom);
		GlRenderer.end();
		GlRenderer.popMatrix();
	}

	@Override
	public void layout() {
	}

	/**
	 * The texture of the default look's edges.
	 */
	public Texture2 getTexture() {
		return ((SceneLayout) this.skins.get(ButtonState.DEFAULT)).northTile.getTextures()[0];
	}

	/**
	 * Copies the color, so the caller's object is not kept.
	 */
	public void setRenderState(Color2 color) {
		this.renderState.copyFrom(color);
	}

	/**
	 * Each side takes the largest of three candidate extents, each a tile dimension plus or minus
	 * its offset: left is the greatest of nwRight, westLeft and neBaseX, so with zero offsets, nw
	 * tile width 12, size.width 10 and ne tile width 8 give 12. The zeros in the new Insets are
	 * overwritten by each side's first candidate, so a side can come out negative.
	 */
	public static final Insets computeInsets(
			SceneLayout images) {
		Insets insets = new Insets(0, 0, 0, 0);
		int nwRight = images.nwTile.getWidth()
				+ images.nwBounds.x;
		int nwTop = images.nwTile.getHeight()
				+ images.nwBounds.y;
		int westLeft = images.size.width
				+ images.westBounds.x;
		int neBaseX = images.neTile.getWidth()
				+ images.neBounds.x;
		int neTopY = images.neTile.getHeight()
				+ images.neBounds.y;
		int northBottom = images.northTile.getHeight()
				+ images.northBounds.y;
		int swY = images.swTile.getWidth()
				- images.swBounds.x;
		int swX = images.swTile.getHeight()
				+ images.swBounds.y;
		int eastX = images.eastTile.getWidth()
				- images.eastBounds.x;
		int seX = images.seTile.getWidth()
				- images.seBounds.x;
		int seY = images.seTile.getHeight()
				+ images.seBounds.y;
		int southY = images.southTile.getHeight()
				- images.southBounds.y;
		insets.left = nwRight;
		if (westLeft > insets.left) {
			insets.left = westLeft;
		}

		if (neBaseX > insets.left) {
			insets.left = neBaseX;
		}

		insets.top = neTopY;
		if (northBottom > insets.top) {
			insets.top = northBottom;
		}

		if (swX > insets.top) {
			insets.top = swX;
		}

		insets.right = swY;
		if (eastX > insets.right) {
			insets.right = eastX;
		}

		if (seX > insets.right) {
			insets.right = seX;
		}

		insets.bottom = seY;
		if (southY > insets.bottom) {
			insets.bottom = southY;
		}

		if (nwTop > insets.bottom) {
			insets.bottom = nwTop;
		}

		return insets;
	}
}
