/*
 * Closes a TrackedDialog on an action by sending it a WINDOW_CLOSING event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * Closes the dialog by sending it a window-closing event.
 */
class CloseWindowListener2 implements ActionListener {
   final TrackedDialog window;
   
   CloseWindowListener2(TrackedDialog window) {
      this.window = window;
   }

   public void actionPerformed(ActionEvent arg0) {
      // Sending the event through dispatchEvent runs the dialog's own window-closing handling, the
      // same path taken when the user closes the window.
      window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
   }
}
