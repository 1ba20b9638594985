package unnamed;

import java.util.List;

/**
 * A widget skin: the layers (LayoutContainers) and their GridConstraints, index by index.
 */
public interface ItemSource {
	List getFirst();

	List getSecond();
}
