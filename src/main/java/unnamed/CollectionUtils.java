/*
 * Raw-typed helpers that group, key, filter and wrap collections, each building and returning a
 * new collection without changing its input; groupByTreeMap reuses groupBy and then sorts the
 * keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CollectionUtils {

	public static Map groupBy(NameFunction keySource, Collection collection) {
		Map dictionary = new HashMap();
		for (Iterator i = collection.iterator(); i.hasNext();) {
			Object argument = i.next();
			Object key = keySource.apply(argument);
			// Each key maps to a list in first-seen order; e.g. items x, y, z with keys a, b, a
			// give {a=[x, z], b=[y]}.
			List argumentList = (List) dictionary.get(key);
			if (argumentList == null) {
				argumentList = new ArrayList();
				dictionary.put(key, argumentList);
			}
			argumentList.add(argument);
		}
		return dictionary;
	}

	public static TreeMap groupByTreeMap(NameFunction k1, Collection iterable) {
		Map m = groupBy(k1, iterable);
		// The TreeMap orders keys by their natural order, so every key must be comparable to the
		// others and none may be null.
		return new TreeMap(m);
	}

	public static Set collectKeys(Collection list, NameFunction keySource) {
		Set returnList = new HashSet();
		for (Iterator i = list.iterator(); i.hasNext();) {
			Object argument = i.next();
			// Items sharing a key add one set entry, so the set can be smaller than the input.
			returnList.add(keySource.apply(argument));
		}
		return returnList;
	}

	public static List filterCollection (Collection collection, ItemFilter filter) {
		List filteredItems = new ArrayList();
		for (Iterator i = collection.iterator(); i.hasNext();) {
			Object argument = i.next();
			if (filter.accept(argument)) {
				filteredItems.add(argument);
			}
		}
		return filteredItems;
	}

	public static List listOf(Object... items) {
		List returnList = new ArrayList(items.length);
		for (int i = 0; i < items.length; i++) {
			returnList.add(items[i]);
		}
		return returnList;
	}
}
