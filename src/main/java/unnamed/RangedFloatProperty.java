/*
 * Float setting held within a min to max range. The constructor, setValue, increment and the
 * stream read all pass through setClamped, so the stored value never leaves that range.
 */
package unnamed;

public class RangedFloatProperty extends NumberSetting
{
	private float minValue;
	private float maxValue;
	private float defaultValue;
	final PropertyOwner owner;
	
	public RangedFloatProperty(PropertyOwner propertyOwner, String s, float value, float min, float max, float defValue)
	{
		super(propertyOwner, s);
		owner = propertyOwner;
		minValue = min;
		maxValue = max;
		defaultValue = defValue;
		// For example, min 0, max 1 and an initial value of 1.5 store 1.
		setClamped(Float.valueOf(value));
	}

	public void setClamped(Float f)
	{
		super.setValue(Float.valueOf(MathUtil.clamp(f.floatValue(), minValue, maxValue)));
	}

	public void handleMessage(BitInputStream i)
	{
		// Reads a float coded with the same min, max and default that handleRawPacket writes with,
		// then clamps it.
		setClamped(Float.valueOf(i.readFloatRange(minValue, maxValue, defaultValue)));
	}

	public void handleRawPacket(BitOutputStream o)
	{
		o.writeBoundedFloat(minValue, maxValue, defaultValue, ((Float)getValue()).floatValue());
	}
	
	public void increment(float i)
	{
		setClamped(Float.valueOf(((Float)getValue()).floatValue() + i));
	}
	
	@Override
	public void setValue(Number number)
	{
		// Casts to Float, so passing any other Number type, such as an Integer, throws
		// ClassCastException.
		setClamped((Float)number);
	}


}
