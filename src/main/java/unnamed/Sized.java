/*
 * Anything able to report its preferred size as an AWT Dimension.
 */
package unnamed;

import java.awt.Dimension;

public interface Sized {
    Dimension getPreferredSize();
}
