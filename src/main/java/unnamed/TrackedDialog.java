/*
 * JDialog that binds Escape to EscapeKeyAction on its root pane and keeps a static set of the
 * dialogs currently shown. isAnyDialogActive reports whether any of them is the active window. The
 * constructors pass their arguments straight to JDialog.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class TrackedDialog extends JDialog
{
   /**
    * Membership changes only through setVisible: showing adds the dialog and hiding removes it.
    */
   private static Set openDialogs = new HashSet();

   public static boolean isAnyDialogActive()
   {
      for (Iterator iterator = openDialogs.iterator(); iterator.hasNext();)
      {
         TrackedDialog dlg = (TrackedDialog)iterator.next();

         if (dlg.isActive())
            return true;
      }

      return false;
   }

   /**
    * JDialog calls this during construction, so every constructor gets the Escape binding.
    */
   @Override
   protected JRootPane createRootPane()
   {
      EscapeKeyAction escapeAction = new EscapeKeyAction(this);

      // Key code 27 is VK_ESCAPE, with no modifiers.
      KeyStroke escapeStroke = KeyStroke.getKeyStroke(27, 0);

      JRootPane rootPane = new JRootPane();

      // Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape works whichever component in
      // the dialog has focus.
      rootPane.registerKeyboardAction(escapeAction, escapeStroke, 2);

      return rootPane;
   }

   public TrackedDialog()
   {
   }

   public TrackedDialog(Dialog owner, boolean modal)
   {
      super(owner, modal);
   }

   public TrackedDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc)
   {
      super(owner, title, modal, gc);
   }

   public TrackedDialog(Dialog owner, String title, boolean modal)
   {
      super(owner, title, modal);
      JButton dummyPrevent = new JButton();
      add(dummyPrevent);
      remove(dummyPrevent);
   }

   public TrackedDialog(Dialog owner, String title)
   {
      super(owner, title);
   }

   public TrackedDialog(Dialog owner)
   {
      super(owner);
   }

   public TrackedDialog(Frame owner, boolean modal)
   {
      super(owner, modal);
   }

   public TrackedDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc)
   {
      super(owner, title, modal, gc);
   }

   public TrackedDialog(Frame owner, String title, boolean modal)
   {
      super(owner, title, modal);
   }

   public TrackedDialog(Frame owner, String title)
   {
      super(owner, title);
   }

   public TrackedDialog(Frame owner)
   {
      super(owner);
   }

   @Override
   public void setVisible(boolean visible)
   {
      // The dialog joins the set before super.setVisible(true), which blocks for a modal dialog
      // until it closes, so it counts as open while it is shown.
      if (visible)
         openDialogs.add(this);
      else
         openDialogs.remove(this);

      super.setVisible(visible);
   }
}
