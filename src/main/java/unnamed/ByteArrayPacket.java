/*
 * Snapshots every player slot's inventory, followed by whatever the filter writes, into one byte
 * array, then replays that array later. execute reads the inventories back in the same slot order
 * and hands the remaining bytes to the current scene. handleMessage and handleRawPacket move the
 * array behind a 9-bit length prefix.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class ByteArrayPacket extends AbstractScreen2
{
    private static final Logger LOGGER = Logger.getLogger(ByteArrayPacket.class);
    private byte[] data;

    /**
     * data stays unset here until handleMessage fills it from an incoming message.
     */
    public ByteArrayPacket(final AltitudeGame game)
    {
        super(game);
    }

    public ByteArrayPacket(final AltitudeGame game, final TargetFilter ability)
    {
        super(game);

        try
        {
            final ExposedByteStream dp = new ExposedByteStream();
            for(PlayerSlot slot : (List<PlayerSlot>) getWorld().getPlayerSlots())
            {
                slot.getInventory().writeTo(dp);
            }
            // Inventories come first and the filter's bytes last, and execute reads them back in
            // that same order.
            ability.onInput(dp);
            data = dp.toByteArray();
        }
        catch(Exception EX)
        {
            LOGGER.error(EX, EX);
        }
    }

    @Override
    public void execute()
    {
        final BitInputStream reader = new BitInputStream(data);

        try
        {
            for(PlayerSlot slot : (List<PlayerSlot>) getWorld().getPlayerSlots())
            {
                slot.getInventory().readFrom(reader);
            }
            getGame2().getCurrentScene().onDamage(reader);
        }
        catch(Exception EX)
        {
            LOGGER.error(EX, EX);
        }
    }

    @SneakyThrows
    public void handleMessage(final BitInputStream reader)
    {
        // Nine bits bound the length to 0–511 bytes, matching the prefix written by
        // handleRawPacket.
        data = new byte[reader.readBits(9)];
        reader.read(data);
    }

    public void handleRawPacket(final BitOutputStream out) throws IOException
    {
        out.writeUnsignedBits(9, data.length);
        out.write(data);
    }
}
