/*
 * Holds a LevelScreen and a RenderStage together, tied to a final ComponentRegistry parent.
 */
package unnamed;

class WidgetHolder {
	LevelScreen first;
	RenderStage second;
	
	final ComponentRegistry parent;

	WidgetHolder(ComponentRegistry parent) {
		this.parent = parent;
	}
}
