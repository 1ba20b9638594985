/*
 * Applies and closes the owning polygon dialog when Enter is pressed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener2 extends KeyAdapter
{
  final OptimizePolygonDialog owner;

  EnterKeyListener2(OptimizePolygonDialog owner){
    this.owner = owner;
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
    // Key code 10 is KeyEvent.VK_ENTER.
    if (e.getKeyCode() == 10) this.owner.applyAndClose();
  }
}
