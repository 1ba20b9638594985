/*
 * Previews a transform on a list of polygon holders. setItems shows the dialog. onApplied builds,
 * for each item, a transformed point view and a DrawableTransform that combines the item's
 * transform with the dialog's. close writes both back into the items and hides the dialog. items,
 * itemViews and itemPositions are parallel by index, so close needs onApplied to have run since
 * setItems.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransformDialog2 extends TransformDialog 
{
   private boolean hasPositions;
   private List items;
   private List itemViews;
   private List itemPositions;
   
   public TransformDialog2(String title)
   {
      super(title);
      
   }

   /**
    * Sets the items to display
    */
   public void setItems(List list)
   {
      hasPositions = true;
      items = list;
      setVisible(true);
   }

   public List refresh()
   {
      return itemViews;

   }

   public List createButtonBar()
   {
      return itemPositions;

   }
   
   
   public void onApplied()
   {
      super.onApplied();
      // Rebuilt on every apply, so close writes only the most recently applied settings.
      itemViews = new ArrayList(items.size());
      itemPositions = new ArrayList(items.size());
      Iterator it = items.iterator();
      while(it.hasNext())
      {
         PolygonHolder item = (PolygonHolder)it.next();
         ItemList view = PolygonTransformer.transformPolygons(item, this.getSettings());
         itemViews.add(view);
         
         if(hasPositions)
         {
            // Items must also be TypedList here, or the cast throws. The combined transform is a
            // new object, and the item's own transform stays unchanged until close.
            DrawableTransform original = ((TypedList)item).getSettings();
            DrawableTransform settings = new DrawableTransform(original.getSprite(), original.getTransform().combine(getSettings()));
            itemPositions.add(settings);
         }
      }      
   }

   public void close()
   {
      for(int i = 0; i < items.size(); i++)
      {
         PolygonHolder item = (PolygonHolder)items.get(i);
         ItemList view = (ItemList)this.itemViews.get(i);
         item.setPoints(view.getPoints());
         if(hasPositions)
         {
            ((TypedList)item).getSettings().setTransform(((DrawableTransform)itemPositions.get(i)).getTransform());
         }
      }

      setVisible(false);
   }

}
