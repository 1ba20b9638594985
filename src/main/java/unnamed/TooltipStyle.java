/*
 * Builds a tooltip style once from the resource manager: a nine-patch border from the tooltip
 * image folder plus a ButtonColors layer, two GridConstraints, black text and the
 * Arial_15_plain_simple font. The getters return the stored lists, which Arrays.asList makes
 * fixed-size.
 */
package unnamed;

import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

public class TooltipStyle {
    private List layers;
    private List margins;
    private Font2 font;
    private Color2 textColor;
    
    public TooltipStyle(ResourceManager resources) {
    	
        SceneLayout images = ImageLoader.load(""+
        	"images/altitude_ui_images/ui/components/tooltip/", resources);
        
        ButtonColors alpha = new ButtonColors(new Color2(1, 1, 0.8f));
        
        // AWT Insets run top, left, bottom, right, so the border takes 8 on the top and left and
        // 13 on the bottom and right.
        NinePatchBorder body = new NinePatchBorder(
        		images, images,
        		images, images,
        		images, null,
        		new Insets(8, 8, 13, 13),
        		Color2.WHITE);
        
        // The border comes first in the layer list, ahead of the color layer.
        this.layers = Arrays.asList(new LayoutContainer[] { body, alpha });
        
        this.margins = Arrays.asList(new GridConstraints[] {
        		new GridConstraints(0, 3, 4),
        		new GridConstraints(1, 1, 1)
        });
        
        this.textColor = Color2.BLACK;
        this.font = resources.getAsset(FontPreset.Arial_15_plain_simple);
    }
    
    public List getLayers() {
        return this.layers;
    }
    
    public List getMargins() {
        return this.margins;
    }
    
    public Font2 getFont() {
        return this.font;
    }
    
    public Color2 getTextColor() {
        return this.textColor;
    }
    
    
}
