package unnamed;

/**
 * Abstract base for {@link PacketHandler2} implementations.
 */
public abstract class AbstractHandler implements PacketHandler2 {
	
}
