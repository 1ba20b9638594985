/*
 * Builds the parts of a checkbox row once, in the constructor. The first part is an image panel
 * showing the check mark, with a nine-patch border from four textfield border sets and the default
 * background. The second is a label in the factory's label font and color. children and spacers
 * are parallel lists: spacers[i] holds the GridConstraints for children[i], and the getters return
 * the live lists.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class CheckboxPanelLayout 
{
   List children = new ArrayList();
   List spacers = new ArrayList();
   
   public CheckboxPanelLayout(ResourceManager rm, ImageLoader factory)
   {
      SpriteImage check = rm.getDescriptor("images/altitude_ui_images/ui/components/checkbox/check.png");
      AlignedPanel checkbox = new AlignedPanel(null, check, false, false);
      KeyHighlightLabel item = new KeyHighlightLabel(factory.getLabelFont(), factory.getLabelColor(), 6);
      
      SceneLayout defaultBorder = ImageLoader.loadBorder("images/altitude_ui_images/ui/components/textfield/textfield_default_border/", rm);
      SceneLayout disabledBorder = ImageLoader.loadBorder("images/altitude_ui_images/ui/components/textfield/textfield_disabled_border/", rm);
      SceneLayout focusedBorder = ImageLoader.loadBorder("images/altitude_ui_images/ui/components/textfield/textfield_focused_border/", rm);
      SceneLayout pressedBorder = ImageLoader.loadBorder("images/altitude_ui_images/ui/components/textfield/textfield_pressed_border/", rm);
      // The focused border fills two adjacent state slots. Insets follow java.awt order (top 4,
      // left 4, bottom 3, right 4).
      NinePatchBorder border = new NinePatchBorder(defaultBorder, focusedBorder, focusedBorder, pressedBorder, disabledBorder, null, new Insets(4, 4, 3, 4), Color2.WHITE);
      
      ButtonColors material = factory.getStyles().getDefaultBackground();
      
      checkbox.setBorder(border);
      checkbox.setMaterial(material);
      // Each child is added just before its constraints, which keeps the two lists index-aligned.
      children.add(checkbox);
      spacers.add(new GridConstraints(3,3,6));
      children.add(item);
      spacers.add(new GridConstraints(4,4,4));
      
   }

   /**
    * @return Returns the children.
    */
   public List getChildren()
   {
      return children;
   }

   /**
    * @return Returns the spacers.
    */
   public List getSpacers()
   {
      return spacers;
   }
}
