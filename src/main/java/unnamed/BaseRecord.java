package unnamed;

/**
 * Base of the messages that a PacketRouter sends and hands to a MessageHandler2.
 */
public abstract class BaseRecord extends AbstractHandler {
}
