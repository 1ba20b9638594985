package unnamed;

/**
 * The post-states of one received update, applied later (after the pre-states of every update
 * of that pass were read): the reader still stands where the pre-states ended.
 */
public class PostStateUpdater {
	private final BitInputStream reader;
	private final int time;
	private final RenderStage[] stages;
	private final Integer[] indices;

	public PostStateUpdater(BitInputStream reader, int time, RenderStage[] stages, Integer[] indices) {
		this.reader = reader;
		this.time = time;
		this.stages = stages;
		this.indices = indices;
	}

	public void readPostState2() {
		for (int i = 0; i < indices.length; i++) {
			stages[indices[i].intValue()].enterStroke(reader, time);
		}
	}
}
