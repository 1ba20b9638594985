/*
 * Serializer for a game world under the element name View: scalar attributes first, then one list
 * per object type registered in the world, each encoded by that type's serializer.
 */
package unnamed;

import java.util.List;

public class ViewSerializer extends NamedElement
{

	public GameWorld read(XmlAttributeReader reader)
	{
		// A fresh world from the two resource managers supplies every default value passed to the
		// reader.
		GameWorld world = new GameWorld(getKeyData(), getValueData());
		world.name = reader.getString("name", world.name);
		world.size = reader.getDimension("size", world.size);
		world.bounds = (Rect) reader.getObject("bounds", Rect.CODEC, world.bounds);

		// Only types already present in byType are read; lists in the XML under other names are
		// not picked up.
		for (Class<?> type : (java.util.Set<Class<?>>) world.byType.keySet())
		{
			ConfigSerializer2 serializer = (ConfigSerializer2) world.serializers.get(type);

			final List<Object> localList = (List<Object>) world.byType.get(type);

			// The serializer's name is the element key for that type's list, and the world's
			// current list is passed with it.
			@SuppressWarnings("unchecked")
			List<Object> maybeModified = reader.getList(serializer.getName(),
					serializer, localList);

			// Replaces the value of a key already present, so the set being iterated keeps the
			// same keys.
			world.byType.put(type, maybeModified);
		}

		return world;
	}

	public void write(GameWorld world, XmlWriter writer)
	{
		writer.put("name", world.name);
		writer.put("size", world.size);
		writer.put("bounds", world.bounds, Rect.CODEC);

		// Mirrors read: the same per-type serializer and name are used for each list, so saved
		// worlds load back into the same types.
		for (Class<?> type : (java.util.Set<Class<?>>) world.byType.keySet())
		{
			final ConfigSerializer2 serializer = (ConfigSerializer2) world.serializers
					.get(type);

			final List<?> list = (List<?>) world.byType.get(type);

			@SuppressWarnings("unchecked")
			List<Object> typedList = (List<Object>) list;
			writer.put(serializer.getName(), typedList, serializer);
		}
	}

	public void write(Object world, XmlWriter writer)
	{
		write((GameWorld) world, writer);
	}

	public ViewSerializer(ResourceManager keyData, ResourceManager valueData)
	{
		// View is the element name this serializer is registered under.
		super("View", keyData, valueData);
	}
}
