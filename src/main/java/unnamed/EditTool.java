/*
 * Vertex editing tools, each holding the display label passed to its constant.
 */
package unnamed;

public enum EditTool {
	SELECT("Select Vertex"),
	MOVE("Move Vertex"),
	INSERT("Insert Vertex"),
	EDIT("Edit Vertices");
	
	final String label;

	EditTool(String label) {
		this.label = label;
	}
}
