/*
 * On a left click over the view list, passes the list's selected item to the owning view editor.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ListClickListener extends MouseAdapter
{
  final ViewEditorDialog owner;

  ListClickListener(ViewEditorDialog owner){
    this.owner = owner;
  }
  @Override
  public void mouseClicked(MouseEvent evt)
  {
    if (!SwingUtilities.isLeftMouseButton(evt)){return;}
    int index = this.owner.viewList.locationToIndex(evt.getPoint());
    // locationToIndex returns -1 for an empty list; the range check ignores such clicks and
    // anything outside the model.
    if ((index >= 0) && (index < this.owner.viewList.getModel().getSize()))
      if (SwingUtilities.isLeftMouseButton(evt)) 
        this.owner.selectView(this.owner.viewList.getSelectedItem());
  }
}
