package unnamed;

public class ValueTween {

	private HostAddress owner;
	private double start;
	private double current;
	private DoubleCallback target;

	public ValueTween(HostAddress object, DoubleCallback target, double start) {
		this.owner = object;
		this.target = target;
		this.start = start;
	}

	// Set new value.
	public void setCurrent(double value) {
		current = value;
	}

	// True once a non-zero current value is set.
	public boolean hasProgress() {
		// A current of 0 counts as no progress, even when set explicitly.
		return current != 0;
	}

	public double getStart() {
		return start;
	}

	// Difference between the current and the start value.
	public double getDelta() {
		// Measured from start, which is fixed at construction.
		return current - start;
	}

	public DoubleCallback getTarget() {
		return target;
	}

	public HostAddress getOwner() {
		return owner;
	}

}
