/*
 * Shows a color choice as a button whose icon is a 20 by 20 swatch filled with the current color.
 * Clicking it runs a ColorPickerAction tied to this button and its label, and setColor replaces
 * the swatch whenever the color changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ColorButton extends JButton {
    
    private String label;
    private Color color, initialColor;

    public ColorButton(String typeLabel, Color initialColor) {
        this.label = typeLabel;
        this.initialColor = initialColor;
        // The label must be assigned first, because setColor passes it to the swatch icon as its
        // description.
        setColor(initialColor);
        addActionListener(new ColorPickerAction(this, typeLabel));
    }
    
    private static ImageIcon createSwatchIcon(String id, Color color) {
        BufferedImage image = ImageUtils.createImage(20, 20, false);
        Graphics g = image.getGraphics();
        
        g.setColor(color);
        // The fill covers the whole image, so the icon is one solid block of the given color.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        
        return new ImageIcon(image, id);
    }

    @Override
    public String getLabel() {
        return label;
    }
    
    public void setColor(Color color) {
        this.color = color;
        setIcon(createSwatchIcon(label, color));
    }

    public Color getColor() {
        return color;
    }
    
}
