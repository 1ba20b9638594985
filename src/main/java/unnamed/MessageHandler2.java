/*
 * Abstract handler tied to the message class given at construction; subclasses implement handle,
 * which receives the sender's address and an AbstractHandler.
 */
package unnamed;

public abstract class MessageHandler2 {
    private final Class messageType;

    public MessageHandler2(Class messageType) {
        this.messageType = messageType;
    }

    public Class getMessageType() {
        return this.messageType;
    }

    public abstract void handle(HostAddress address, AbstractHandler handler);
}
