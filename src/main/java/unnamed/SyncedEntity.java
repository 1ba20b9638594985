/*
 * Message carrying an active flag, a level and a Payload2 config. execute applies them to the
 * world through setState, and handleRawPacket and handleMessage write and read them in the same
 * order.
 */
package unnamed;

public class SyncedEntity
extends AbstractScreen2 {
    private boolean active;
    private int level;
    private Payload2 config;

    /**
     * Leaves the fields at false, 0 and null, to be filled by handleMessage.
     */
    public SyncedEntity(AltitudeGame game) {
        super(game);
    }

    public SyncedEntity(AltitudeGame game, boolean active, int level, Payload2 config) {
        this(game);
        this.active = active;
        this.level = level;
        this.config = config;
    }

    @Override
    public void execute() {
        this.getWorld().setState(this.active, this.level, this.config);
    }

    /**
     * Reads fields in the order handleRawPacket emits them: flag, variable-length level, then config.
     */
    public void handleMessage(BitInputStream reader) {
        this.active = reader.readBoolean();
        // The level must be read with the same count encoding that writeCount uses when sending.
        this.level = PositionCodec.readCount(reader);
        this.config = (Payload2)Payload2.serializer.read(reader);
    }

    public void handleRawPacket(BitOutputStream writer) {
        writer.writeBoolean(this.active);
        PositionCodec.writeCount(writer, this.level);
        Payload2.serializer.write(this.config, writer);
    }
}
