/*
 * Maps packet handler classes to small integer ids and back, so an item can be written as a
 * fixed-width id followed by its own payload. A subclass lists its classes in registerTypes. The
 * first call to any entry point builds the tables once and finds, for each class, a public
 * constructor matching the registry's argument classes. read uses that constructor to make a new
 * item and lets the item parse the rest of the stream.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class TypeRegistry {

	private static final Logger LOG = Logger.getLogger(TypeRegistry.class);

	private List types = new ArrayList();
	private Map typeIds = new HashMap();
	private Map constructors = new HashMap();

	private int typeIdBits;

	private Class[] argTypes;
	private Object[] argValues;

	private boolean built;

	/**
	 * registerTypes must run before buildConstructors, which assigns ids to the registered types.
	 * Both run at first use, so a subclass's fields are set when its registerTypes reads them.
	 */
	public TypeRegistry(Object... arguments) {
		// Each argument's runtime class is recorded, so no argument may be null. getConstructor
		// then needs those exact classes, not supertypes.
		setArguments(arguments);
	}

	private synchronized void build() {
		// built is set before registerTypes runs, so a call back into build from registerTypes
		// returns at once.
		if (!built) {
			built = true;
			registerTypes();
			buildConstructors();
		}
	}

	public abstract void registerTypes();

	/**
	 * A class registered after the first build gets no id.
	 */
	public void register(Class type) {
		types.add(type);
	}

	private void setArguments(Object... arguments) {
		argTypes = new Class[arguments.length];
		argValues = new Object[arguments.length];

		for (int i = 0; i < arguments.length; i++) {
			argTypes[i] = arguments[i].getClass();
			argValues[i] = arguments[i];
		}
	}

	protected Map getTypeIds() {
		build();
		return typeIds;
	}

	private void buildConstructors() {
		// Ids follow registration order. A class with no matching constructor is logged and
		// skipped, which shifts later classes down, so writer and reader must register the same
		// classes in the same order.
		int id = 0;
		for (Class type : (List<Class>) types) {
			try {
				Constructor<?> constructor = type.getConstructor(argTypes);
				
				typeIds.put(type, id);
				constructors.put(id, constructor);
				
				id++;
			} catch (NoSuchMethodException e) {
				StringBuilder builder = new StringBuilder();
				builder.append(type.getName() + " must specify a default constructor: public " + type.getSimpleName() + "(");
				if (argTypes != null) {
					for (Class argType : argTypes) {
						builder.append(argType.getSimpleName()).append(", ");
					}
				}
				builder.append(")");
				LOG.error(builder.toString());
				LOG.error(e, e);
			}
		}
		// The id width is computed from the number of classes that got an id.
		typeIdBits = MathUtil.bitsNeeded(id);
	}

	public void write(PacketHandler2 item, BitOutputStream output) throws IOException {
		build();
		int typeId = getTypeId(item);
		output.writeUnsignedBits(typeIdBits, typeId);
		item.handleRawPacket(output);
	}

	public PacketHandler2 read(BitInputStream input) {
		build();
		int typeId = input.readBits(typeIdBits);
		PacketHandler2 item = create(typeId);
		if (item == null) {
			throw new IllegalStateException("Could not create an instance for typeId " + typeId);
		}
		item.handleMessage(input);
		return item;
	}

	/**
	 * Returns null if the constructor throws. read turns that null into an IllegalStateException,
	 * and an unknown id raises an IllegalArgumentException here.
	 */
	protected PacketHandler2 create(int typeId) {
		build();
		Constructor<?> constructor = (Constructor<?>)constructors.get(typeId);
		if (constructor == null) {
			throw new IllegalArgumentException("TypeId " + typeId + " does not correspond to a registered type");
		} else {
			try {
				return (PacketHandler2)constructor.newInstance(argValues);
			} catch (Exception e) {
				LOG.error("Constructor failed for " + constructor.getDeclaringClass());
				LOG.error(e, e);
				return null;
			}
		}
	}

	public int getTypeId(PacketHandler2 item) {
		build();
		Class type = item.getClass();
		// Lookup uses the exact runtime class, so a subclass of a registered class is rejected.
		if (typeIds.containsKey(type)) {
			return (Integer)typeIds.get(type);
		} else {
			throw new IllegalArgumentException(this.getClass().getSimpleName() + " must register type " + item.getClass().getName());
		}
	}

}
