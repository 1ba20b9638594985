package unnamed;

import java.util.List;

/**
 * Saves and loads the inputs of every listed binding of a KeyBindings set, one element per
 * binding named after its title. A binding missing from the file keeps its current inputs.
 * It is the parent node of the binding sets' own serializers, which create the set.
 */
class BasicOptionsNode extends OptionsNode {
	private static final ConfigSerializer2 KEY_SERIALIZER = new InputSourceSerializer();

	BasicOptionsNode(OptionsNode parent) {
		super(parent);
	}

	public String getName() {
		return "KeyBindings";
	}

	/**
	 * This node only completes a set made by the child node's createDefault.
	 */
	public Object createDefault() {
		return null;
	}

	public void saveNode(Object object, XmlWriter writer) {
		List bindings = ((KeyBindings) object).getBindings();
		for (int i = 0; i < bindings.size(); i++) {
			InputBinding binding = (InputBinding) bindings.get(i);
			writer.put(elementName(binding), binding.getKeys(), KEY_SERIALIZER);
		}
	}

	public void loadNode(Object object, XmlAttributeReader reader) {
		List bindings = ((KeyBindings) object).getBindings();
		for (int i = 0; i < bindings.size(); i++) {
			InputBinding binding = (InputBinding) bindings.get(i);
			List keys = reader.getList(elementName(binding), KEY_SERIALIZER, null);
			if (keys != null)
				binding.setKeys(keys);
		}
	}

	private static String elementName(InputBinding binding) {
		String name = binding.getTitle().replaceAll("[^A-Za-z0-9]", "");
		return name.length() == 0 || Character.isDigit(name.charAt(0)) ? "b" + name : name;
	}
}
