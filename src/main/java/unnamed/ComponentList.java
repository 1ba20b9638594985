/*
 * Makes ArrayList's protected removeRange public, so callers can drop indices fromIndex up to,
 * excluding, toIndex.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList whose removeRange is public.
 */
public class ComponentList extends ArrayList {

	public ComponentList() {
	}

	public ComponentList(Collection c) {
		super(c);
	}

	public void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
	}
}
