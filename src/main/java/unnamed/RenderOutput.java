package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The current value of one stat. The value stays within the stat's range; listeners hear every
 * change, and the dirty flag marks values that still have to be saved.
 */
public class RenderOutput {
	private final RangeEntry entry;
	private int value;
	private boolean dirty;
	private List listeners = new ArrayList();

	public RenderOutput(RangeEntry entry) {
		this.entry = entry;
		this.value = entry.getMin();
	}

	public RangeEntry getEntry() {
		return entry;
	}

	public int getValue() {
		return value;
	}

	public Integer get() {
		return Integer.valueOf(value);
	}

	/**
	 * Sets the value, clamped to the stat's range. Listeners are told only of a real change.
	 */
	public void setValue(Integer newValue) {
		int v = MathUtil.clampInt(newValue.intValue(), entry.getMin(), entry.getMax());
		if (v == value)
			return;
		value = v;
		dirty = true;
		for (int i = 0; i < listeners.size(); i++) {
			((IntValueListener) listeners.get(i)).accept(value);
		}
	}

	public void set(Integer newValue) {
		setValue(newValue);
	}

	public void add(int amount) {
		setValue(Integer.valueOf(value + amount));
	}

	public void addListener(IntValueListener listener) {
		// Removing first keeps a listener from being registered twice.
		listeners.remove(listener);
		listeners.add(listener);
	}

	public void removeListener(IntValueListener listener) {
		listeners.remove(listener);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Bits taken by the value when stored.
	 */
	public int getBitSize() {
		return MathUtil.bitsRequired(entry.getMax() - entry.getMin() + 1);
	}

	/**
	 * Reads a stored value. Listeners are not told, and the value is not dirty afterwards.
	 */
	public void read(BitInputStream reader) {
		value = MathUtil.clampInt(entry.getMin() + reader.readBits(getBitSize()), entry.getMin(), entry.getMax());
		dirty = false;
	}

	public void write(BitOutputStream writer) {
		writer.writeBoundedInt(entry.getMin(), entry.getMax(), value);
	}

	public String toString() {
		return entry.getName() + "=" + value;
	}
}
