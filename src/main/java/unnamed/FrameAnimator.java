package unnamed;

/**
 * Switches a shape between frames, building each frame's vertices, parts and fixtures on its first
 * visit and caching them. Later visits reapply the cached data. setFrames resets every cache and
 * shows frame 0.
 */
public class FrameAnimator extends Targetable
{
	private ShapeData[] frames;

	private int currentFrame = -1;

	private Vector22[][] frameVertices;

	private PhysicsBody[] frameParts;

	private PhysicsBody[][] frameFixtures;

	public FrameAnimator(boolean visible)
	{
		super(visible);
	}

	public void setFrames(ShapeData... frames)
	{
		this.frames = frames;
		frameVertices = new Vector22[frames.length][];
		frameParts = new PhysicsBody[frames.length];
		frameFixtures = new PhysicsBody[frames.length][];
		// Reset to -1 so that setFrame(0) is not skipped as a repeat of the current frame.
		currentFrame = -1;
		setFrame(0);
	}

	public void setFrame(int frame)
	{
		// Asking for the frame already shown does nothing.
		if (frame != currentFrame)
		{
			currentFrame = frame;
			// A null vertex entry marks an unbuilt frame. loadShape must run before the three
			// build calls.
			if (frameVertices[frame] == null)
			{
				loadShape(frames[frame]);
				frameVertices[frame] = buildVertices();
				frameParts[frame] = buildParts();
				frameFixtures[frame] = buildFixtures();
			}
			else
			{
				applyFrame(frameVertices[frame], frameParts[frame], frameFixtures[frame]);
			}
		}
	}
}
