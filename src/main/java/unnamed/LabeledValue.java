/*
 * Immutable pair of an arbitrary value and its display label.
 */
package unnamed;

public class LabeledValue {

	private Object value;
	private String label;
	
	public LabeledValue(Object value, String label) {
		super();
		this.value = value;
		this.label = label;
	}
	
	public Object getValue() {
		return value;
	}
	public String getLabel() {
		return label;
	}
}
