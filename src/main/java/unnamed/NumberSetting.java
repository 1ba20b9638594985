/*
 * Abstract labeled number setting that adds itself to its owner's settings list when built, and
 * flags itself changed the first time a value unequal to the current one is set.
 */
package unnamed;

public abstract class NumberSetting implements PacketHandler2 {

	String label;
	Number value;
	boolean changed;
	final PropertyOwner parent;
		
	public NumberSetting(PropertyOwner owner, String l){
		label = l;
		parent = owner;
		owner.settings.add(this);
	}
		
	public Number getValue(){
		return value;
	}
		
	public void setValue(Number n){
		if(!changed && !ObjectUtils.equal(value, n)) changed = true;
		value = n;
	}
		
	@Override
	public String toString(){
		return value.toString();
	}
	
}
