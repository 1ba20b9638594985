/*
 * A render stage that does nothing: it reads and writes no data, handles no value and never enters
 * a session. Only its selectable flag, which defaults to true, can be set.
 */
package unnamed;

public class PassThroughRule extends RenderStage {

	private boolean enabled;


	public PassThroughRule(LevelScreen palettePanel) {
		this(palettePanel, true);
	}

	public PassThroughRule(LevelScreen palettePanel, boolean enabled) {
		super(palettePanel);
		this.enabled = enabled;
	}

	@Override
	public boolean isSelectable() {
		return enabled;
	}

	@Override
	public void fill(BitInputStream input) {}

	@Override
	public boolean tryEnter(ClientSession session, int value) {
		return false;
	}

	@Override
	public boolean canHandle(int value) {
		return false;
	}

	@Override
	public void renderFront(BitOutputStream output) {}

	@Override
	public void stroke(BitInputStream input) {}

	@Override
	public void renderBack(BitOutputStream output) {}
}
