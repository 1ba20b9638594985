package unnamed;

/**
 * A game message: it reads and writes its own fields (PacketHandler2), and execute applies it to
 * the game it arrives in.
 */
public abstract class AbstractTask2 implements PacketHandler2 {
	public abstract void execute();
}
