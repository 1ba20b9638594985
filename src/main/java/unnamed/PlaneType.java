/*
 * Plane types with display names. The static block fills values in declaration order and fills
 * byName keyed by display name, so lookups use names like "Basic Training", not constant names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum PlaneType {
	BASIC_TRAINING("Basic Training"),
	BIPLANE("Biplane"),
	BOMBER("Bomber"),
	EXPLODET("Explodet"),
	LOOPY("Loopy"),
	MIRANDA("Miranda"),

	TODO(
	"TODO");

	public static final List<PlaneType> values = new ArrayList<PlaneType>();
	public static final Map<String,PlaneType> byName = new HashMap<String,PlaneType>();

	public final String displayName;

	PlaneType(String displayName) {
		this.displayName = displayName;
	}

	static {
		for (PlaneType type : PlaneType.values()) {
			values.add(type);
			byName.put(type.displayName, type);
		}
	}
}
