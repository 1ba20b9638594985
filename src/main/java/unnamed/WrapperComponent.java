/*
 * RenderStage decorator that adds a countdown starting from the wrapped stage's spacing, a flag
 * and a count. Chain links, reset and input-reading calls go straight to the wrapped stage. It
 * accepts no packets and throws on renderFront and renderBack.
 */
package unnamed;

public class WrapperComponent extends RenderStage {

	private final RenderStage wrapped;
	private final boolean flagged;
	private final int count;
	private float remainingTime;

	public WrapperComponent(RenderStage wrapped, boolean flagged, int count) {
		super(wrapped == null ? null : wrapped.getContext());
		this.wrapped = wrapped;
		this.flagged = flagged;
		this.count = count;
		// wrapped must be non-null here, since getSpacing is called on it.
		this.remainingTime = wrapped.getSpacing();
	}

	public boolean tick() {
		// Decrements by one per call and reports whether time remains, e.g. spacing 3 gives true,
		// true, false; it keeps going negative after that.
		remainingTime--;
		if (remainingTime > 0) {
			return true;
		}
		return false;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public int getCount() {
		return count;
	}

	@Override
	public boolean tryEnter(ClientSession session, int packetId) {
		// Never accepts a packet, so entry is left to other stages.
		return false;
	}

	@Override
	public boolean canHandle(int packetId) {
		return false;
	}

	@Override
	public void renderFront(BitOutputStream out) {
		// Writing is not supported by this wrapper; either render call throws.
		throw new IllegalStateException();
	}

	@Override
	public void renderBack(BitOutputStream out) {
		throw new IllegalStateException();
	}

	@Override
	public RenderStage getNext() {
		return wrapped.getNext();
	}

	@Override
	public void setNext(RenderStage next) {
		wrapped.setNext(next);
	}

	@Override
	public boolean isLast() {
		return wrapped.isLast();
	}

	@Override
	public void reset() {
		wrapped.reset();
	}

	@Override
	public void enterFill(BitInputStream in, int packetId) {
		wrapped.enterFill(in, packetId);
	}

	@Override
	public void fill(BitInputStream in) {
		wrapped.fill(in);
	}

	@Override
	public void enterStroke(BitInputStream in, int packetId) {
		wrapped.enterStroke(in, packetId);
	}

	@Override
	public void stroke(BitInputStream in) {
		wrapped.stroke(in);
	}
}
