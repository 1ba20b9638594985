/*
 * Holds references to a Bullet and to a target object, and on execute applies the resolved target
 * to the bullet. The same two references, plus the bullet's own state, travel through bit streams.
 */
package unnamed;

/**
 * Binds a source object to a target value and transfers
 * the binding through packets.
 */
public class ObjectBinding extends AbstractScreen2 {
	
	private FactionRef sourceBinding, targetBinding;
	
	public ObjectBinding(AltitudeGame game) {
		super(game);
	}

	public ObjectBinding(AltitudeGame game, Bullet target, LevelScreen value) {
		this(game);
		sourceBinding = game.createRef(target);
		targetBinding = game.createRef(value);
	}
	
	private Bullet getSourceValue() {
		return (Bullet) sourceBinding.resolveIcon(getGame2());
	}

	@Override
	public void execute() {
		getSourceValue().applyTarget(targetBinding.resolveIcon(getGame2()));
	}

	/**
	 * Reads the source reference, then the target reference, then the bullet state.
	 * handleRawPacket writes them in the same order, and the two must stay in step for the stream
	 * to decode.
	 */
	public void handleMessage(BitInputStream packet) {
		sourceBinding = getGame2().createComponentOfType(packet, Bullet.class);
		targetBinding = getGame2().createComponentOfType(packet, Object.class);
		
		getSourceValue().readState(packet);
	}

	public void handleRawPacket(BitOutputStream str) {
		getGame2().attachComponent(str, sourceBinding);
		getGame2().attachComponent(str, targetBinding);
		
		getSourceValue().writeState(str);
	}
	
}
