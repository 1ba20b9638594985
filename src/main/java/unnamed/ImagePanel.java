/*
 * Shows a copy of an image at its own size on a highlight-colored background, outlined in green.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class ImagePanel extends JPanel {
	private BufferedImage image;

	/**
	 * The source image must have known dimensions, since Image.getWidth(null) and getHeight(null)
	 * return -1 until they are.
	 */
	public ImagePanel(Image image) {
		this.image = ImageUtils.createImage(image.getWidth(null),
				image.getHeight(null), true);
		this.image.getGraphics().drawImage(image, 0, 0, null);
		this.setPreferredSize(new Dimension(this.image.getWidth(),
				this.image.getHeight()));
		this.setBackground(ImageUtils.highlightColor);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.GREEN);
		// Subtracting one keeps the outline's right and bottom edges inside the image area; the
		// image is then drawn over it.
		g.drawRect(0, 0, this.image.getWidth() - 1, this.image.getHeight() - 1);
		g.drawImage(this.image, 0, 0, this);
	}
}
