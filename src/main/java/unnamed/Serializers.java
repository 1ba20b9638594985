/*
 * Holds a shared EmptySerializer instance as an ObjectCodec constant.
 */
package unnamed;

public class Serializers {
	public static final ObjectCodec SERIALIZER = new EmptySerializer();
}
