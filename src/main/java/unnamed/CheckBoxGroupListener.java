/*
 * Syncs a panel's check boxes with its group selector on each item change. Entry 0 turns on and
 * enables every primary box and every box in allBoxes. Any other entry picks one primary box,
 * which is disabled and, if it was off, becomes the only one checked. Group boxes are then checked
 * or enabled, and the panel marked dirty.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

class CheckBoxGroupListener implements ItemListener
{
   final ObjectListPanel owner;

   CheckBoxGroupListener(ObjectListPanel owner)
   {
      this.owner = owner;
   }

   public void itemStateChanged(ItemEvent ie)
   {
      int index = owner.selector.getSelectedIndex();

      // select all groups
      if (index == 0)
      {
         for (Iterator i = owner.primaryBoxes.iterator(); i.hasNext();)
         {
            JCheckBox checkBox = (JCheckBox) i.next();
            checkBox.setSelected(true);
            checkBox.setEnabled(true);
         }

         for (Iterator i = owner.allBoxes.values().iterator(); i.hasNext();)
         {
            JCheckBox checkBox = (JCheckBox) i.next();
            checkBox.setSelected(true);
         }
      }
      // select only the chosen group
      else
      {
         // From here index is a position in primaryBoxes: selector entry 3 maps to primary box 2.
         index--;
         boolean allDeselected = !((JCheckBox) owner.primaryBoxes.get(index)).isSelected();

         for (int i = 0; i < owner.primaryBoxes.size(); i++)
         {
            JCheckBox checkBox = (JCheckBox) owner.primaryBoxes.get(i);

            if (allDeselected)
            {
               checkBox.setSelected(i == index);
            }

            checkBox.setEnabled(i != index);
         }
      }

      // Reached with index 0 both for entry 0 and, after the decrement, for entry 1.
      if (index == 0)
      {
         for (Iterator i = owner.firstGroupBoxes.iterator(); i.hasNext();)
         {
            JCheckBox checkBox = ((JCheckBox) i.next());
            checkBox.setSelected(true);
         }
      }

      // Only selector entry 11 gets here, since entry 0 leaves index at 0.
      if (index == 10)
      {
         for (Iterator i = owner.secondGroupBoxes.iterator(); i.hasNext();)
         {
            JCheckBox checkBox = ((JCheckBox) i.next());
            checkBox.setSelected(true);
         }
      }

      // Runs on every change, so group boxes follow their toggles whichever entry was picked.
      for (Iterator i = owner.firstGroupBoxes.iterator(); i.hasNext();)
      {
         JCheckBox checkBox = ((JCheckBox) i.next());
         checkBox.setEnabled(owner.firstGroupToggle.isSelected());
      }

      for (Iterator i = owner.secondGroupBoxes.iterator(); i.hasNext();)
      {
         JCheckBox checkBox = ((JCheckBox) i.next());
         checkBox.setEnabled(owner.secondGroupToggle.isSelected());
      }

      owner.state.dirty = true;
   }
}
