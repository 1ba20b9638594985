package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

/**
 * The images of a nine-patch border, loaded from one directory (see ImageLoader.load). The tile
 * fields follow NinePatchBorder's placement: nwTile is drawn at the lower left corner, neTile at
 * the upper left, swTile at the upper right and seTile at the lower right; westTile, northTile,
 * eastTile and southTile are stretched along the left, top, right and bottom edges. The bounds
 * are offsets of each tile, coords the texture coordinates (u0, v0, u1, v1) of the west, north,
 * east and south tiles, and the item/view lists optional decorations along the edges.
 */
public class SceneLayout {
	public SpriteImage nwTile;
	public SpriteImage neTile;
	public SpriteImage swTile;
	public SpriteImage seTile;
	public SpriteImage westTile;
	public SpriteImage northTile;
	public SpriteImage eastTile;
	public SpriteImage southTile;

	public Point nwBounds = new Point();
	public Point neBounds = new Point();
	public Point swBounds = new Point();
	public Point seBounds = new Point();
	public Point westBounds = new Point();
	public Point northBounds = new Point();
	public Point eastBounds = new Point();
	public Point southBounds = new Point();

	/** Extra depth of the corners beyond their tiles. */
	public int nwDepth;
	public int neDepth;

	/** Size of the west tile. */
	public Dimension size = new Dimension();

	public double[] coords = new double[16];

	public ArrayList nwItems = new ArrayList();
	public ArrayList nwViews = new ArrayList();
	public ArrayList neItems = new ArrayList();
	public ArrayList neViews = new ArrayList();
	public ArrayList swItems = new ArrayList();
	public ArrayList swViews = new ArrayList();
	public ArrayList seItems = new ArrayList();
	public ArrayList seViews = new ArrayList();

	/**
	 * Fills size and coords from the loaded tiles.
	 */
	void computeCoords() {
		size.setSize(westTile.getWidth(), westTile.getHeight());
		setCoords(westTile, 0);
		setCoords(northTile, 4);
		setCoords(eastTile, 8);
		setCoords(southTile, 12);
	}

	private void setCoords(SpriteImage image, int at) {
		Texture2 texture = image.getTextures()[0];
		double w = texture.getWidth();
		double h = texture.getHeight();
		coords[at] = image.getOffsetX() / w;
		coords[at + 1] = image.getOffsetY() / h;
		coords[at + 2] = (image.getOffsetX() + Math.min(image.getWidth(), texture.getWidth())) / w;
		coords[at + 3] = (image.getOffsetY() + Math.min(image.getHeight(), texture.getHeight())) / h;
	}
}
