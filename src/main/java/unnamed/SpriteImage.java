/*
 * A sprite of a given size that may be split across several textures, each covering one tile.
 * setTextures lays out the tiles and precomputes four texture coordinates and four pixel bounds
 * per texture. drawTexture reads these back to emit one textured quad, and drawAll and drawAligned
 * draw every tile. Size and offset must be set before setTextures, because the tables are derived
 * from them.
 */
package unnamed;

import java.awt.Point;

import org.apache.log4j.Logger;

public class SpriteImage {
	
	private static final Logger log = Logger.getLogger(SpriteImage.class);
	
	String name;
	int offsetX, offsetY, width, height;
	private Texture2 [] textures;
	private double [] uvs;
	private int [] pixelBounds;
	
	/**
	 * A 32x32 fallback with no name, backed by one texture built with id -1.
	 */
	public static final SpriteImage placeholder = new SpriteImage(null, 0, 0, 32, 32);
	static {
		placeholder.setTextures(new Texture2[] {
				new Texture2(-1, 32, 32, new ImageDesc("facade"))
		});
	}
	
	public static final ObjectCodec defaultSampler = new SpriteInfoSerializer();
	
	public static SpriteImage fromName(String name) {
		return new SpriteImage(name, 0, 0, 0, 0);
	}
	
	public static SpriteImage fromTexture(Texture2 texture) {
		SpriteImage img = new SpriteImage(texture.getDesc().getPath(), 0, 0, texture.getWidth(), texture.getHeight());
		img.setTextures(new Texture2 [] { texture });
		return img;
	}

	protected SpriteImage(String name, int x, int y, int width, int height) {
		this.name = name;
		this.offsetX = x;
		this.offsetY = y;
		this.width = width;
		this.height = height;
	}
	
	protected SpriteImage(RawImage src, Point offset) {
		this(src.getFormat().getPath(), offset.x, offset.y, src.getWidth(), src.getHeight());
	}
	
	public void drawAll() {
		for(int i = 0; i < textures.length; i++) {
			drawTexture(i);
		}
	}
	
	/**
	 * Shifts the origin so the sprite sits relative to x,y. For example, a 40x20 sprite with
	 * alignment 0x11 at (100,50) is drawn from (80,30).
	 */
	public void drawAligned(int x, int y, int alignment) {
		// bits: 1 = center horizontally, 8 = right, 2 = center vertically, 0x10 = bottom
		if(0 != (alignment & 1)) {
			x -= getWidth() >> 1;
		}
		else if(0 != (alignment & 8)) {
			x -= getWidth();
		}
		
		if(0 != (alignment & 2)) {
			y -= getHeight() >> 1;
		}
		else if(0 != (alignment & 0x10)) {
			y -= getHeight();
		}
		
		GlRenderer.pushMatrix();
		GlRenderer.translate(x,y);
		drawAll();
		GlRenderer.popMatrix();
	}
	
	public void drawTexture(int idx) {
		// 7 = GL_QUADS
		GlRenderer.beginTextured(7, textures[idx]);
		
		// Each texture owns four consecutive slots in uvs and pixelBounds (x1, y1, x2, y2), so the
		// index is scaled by four. The post-increments leave idx four past the start, hence the
		// negative offsets.
		idx <<= 2;
		double u1 = uvs[idx++], v1 = uvs[idx++], u2 = uvs[idx++], v2 = uvs[idx++];
		int ix1 = pixelBounds[idx-4], iy1 = pixelBounds[idx-3], ix2 = pixelBounds[idx-2], iy2 = pixelBounds[idx-1];
		
		GlRenderer.texCoordDouble(u1, v1);
		GlRenderer.vertexInt(ix1,iy1);
		
		GlRenderer.texCoordDouble(u2, v1);
		GlRenderer.vertexInt(ix2,iy1);

		GlRenderer.texCoordDouble(u2, v2);
		GlRenderer.vertexInt(ix2,iy2);
		
		GlRenderer.texCoordDouble(u1, v2);
		GlRenderer.vertexInt(ix1,iy2);
		
		GlRenderer.end();
	}
	
	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}
	
	public ImageDesc getFirstSource() {
		return textures[0].getDesc();
	}
	
	public boolean isSingleTexture() {
		return textures.length == 1 ? true : false;
	}
	
	public boolean isRepeating() {
		boolean s = isSingleTexture();
		boolean r = getFirstSource().getWrap().equals(TextureWrap.REPEAT);
		return s && r ? true : false;
	}
	
	protected void reloadFrom(SpriteImage img) {
		// A name mismatch is only logged; the geometry and textures are copied regardless.
		if(!name.equals(img.getName())) {
			log.error("incompatible image reload: " + name + " from " + img.getName());
		}
		
		offsetX = img.offsetX;
		offsetY = img.offsetY;
		width = img.width;
		height = img.height;
		
		
		setTextures(img.getTextures());
	}

	/**
	 * Tiles go left to right and wrap to a new row once curx reaches width. With a 300-wide sprite
	 * and 256-wide textures, tile 0 starts at x 0 and tile 1 at x 256, and the next tile starts a
	 * new row. Each tile spans the smaller of its texture size and the sprite size left from its start.
	 */
	protected void setTextures(Texture2 [] textures) {
		this.textures = textures;
		
		pixelBounds = new int[4 * textures.length];
		uvs = new double[4 * textures.length];
		
		int curx = 0, cury = 0, ix, iy, stepx, stepy;
		Texture2 src;
		
		for(int i = 0; i < textures.length; i++) {
			src = textures[i];
			
			ix = i << 2;
			
			stepx = curx + offsetX;
			stepy = cury + offsetY;
			
			iy = ix + 1;
			
			// stepx minus curx is just offsetX, so the start coordinate is the offset inside the
			// texture and the end adds the covered width. For example, offsetX 0, a 300-wide
			// sprite and 256-wide textures give tile 1 u values from 0 to 44/256.
			uvs[ix] = (double)(stepx - curx) / (double)src.getWidth();
			uvs[iy] = (double)(stepy - cury) / (double)src.getHeight();
			
			uvs[ix+2] = (double)(stepx + Math.min(src.getWidth(), width - curx) - curx) / (double)src.getWidth();
			uvs[iy+2] = (double)(stepy + Math.min(src.getHeight(), height - cury) - cury) / (double)src.getHeight();
			
			// Pulling each edge in by half a texel keeps filtered or scaled sampling from reading
			// neighbouring texels past the tile edge.
			if((textures.length > 1 && !getFirstSource().getFilter().equals(TextureFilter.NEAREST)) || GlRenderer.isScaled()) {
				uvs[ix] += 0.5 / (double)src.getWidth();
				uvs[iy] += 0.5 / (double)src.getHeight();
				uvs[ix+2] -= 0.5 / (double)src.getWidth();
				uvs[iy+2] -= 0.5 / (double)src.getHeight();
			}
			
			
			// Bounds are in sprite space: the tile start, and the start plus the smaller of the
			// texture size and the sprite size remaining.
			pixelBounds[ix] = curx;
			pixelBounds[iy] = cury;
			pixelBounds[ix+2] = curx + Math.min(src.getWidth(), width - curx);
			pixelBounds[iy+2] = cury + Math.min(src.getHeight(), height - cury);
			
			
			curx += src.getWidth();
			// Once a row is filled, the next tile starts at x 0, lower by the height of the
			// texture that ended the row.
			if(curx >= width) {
				curx = 0;
				cury += src.getHeight();
			}
		}
	}
	
	public Rect getTextureBounds(int index) {
		// Reads the four stored bounds of that texture in x1, y1, x2, y2 order.
		index <<= 2;
		return new Rect(pixelBounds[index++], pixelBounds[index++], pixelBounds[index++], pixelBounds[index++]);
	}
	
	public Texture2 [] getTextures() {
		return textures;
	}
	
	public String toString() {
		String result = "Image[";
		result += getName() + " size=" + getWidth() + "x" + getHeight() + " ";

		if (isSingleTexture()) {
			result += "offset=" + offsetX + "," + offsetY;
		}
		else {
			result += "textureCount=" + textures.length;
		}

		result += "]";
		return result;
	}
	
}
