/*
 * Carries one LoadRequest, reading and writing it with the same LoadRequest.DEFAULT_ADAPTER so the
 * encoded and decoded forms match.
 */
package unnamed;

public class DataPacket extends AbstractScreen {
	private LoadRequest value;

	public LoadRequest getValue() {
		return this.value;
	}

	/**
	 * Leaves the value null until handleMessage fills it.
	 */
	public DataPacket() {
	}

	public DataPacket(LoadRequest content) {
		this.value = content;
	}

	public void handleMessage(BitInputStream in) {
		this.value = (LoadRequest) LoadRequest.DEFAULT_ADAPTER
				.read(in);
	}

	public void handleRawPacket(BitOutputStream out) {
		LoadRequest.DEFAULT_ADAPTER.write(this.value, out);
	}
}
