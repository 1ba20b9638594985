/*
 * Holds per-level client settings and converts a server's configuration to and from a byte array.
 * serializeState writes two floats with DataOutputStream, then bit-packs the map and rotation
 * lists, two config objects, an int and two bounded ints, and pads to a byte. deserializeState
 * reads that same sequence back, in the same order, into this object's setters. setVolume also
 * pushes the new value into planes of the game world.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class LevelSettings {

    private static final Logger log = Logger.getLogger(LevelSettings.class);
    private AltitudeGame game;
    /**
     * Defaults to 1.0 and is boxed, so it can be null if a caller sets it so.
     */
    private Float volume = new Float(1.0f);
    private float speedMultiplier = 1.0f;
    private List entities;
    private List overlays;
    private DefaultFactory renderState;
    private InputState2 inputState;
    private boolean paused;
    private int frameCount;
    private int levelIndex;

    public LevelSettings(AltitudeGame game) {
        this.game = game;
    }

    public Float getVolume() {
        return volume;
    }

    public void setVolume(Float volume) {
        this.volume = volume;
        // Every plane in the world's plane list gets the value as its animation key.
        for (Plane plane : (List<Plane>) game.getGameState().getWorld().getPlanes()) {
            plane.setAnimationKey(volume);
        }
        // Map-world sprites are only updated when the world has a current plane.
        if (game.getGameState().getWorld().getPlane() != null) {
            for (Plane plane : (Collection<Plane>) game.getMapWorld().getSprites()) {
                plane.setAnimationKey(volume);
            }
        }
    }

    public float getSpeedMultiplier() {
        return speedMultiplier;
    }

    public void setSpeedMultiplier(float speedMultiplier) {
        this.speedMultiplier = speedMultiplier;
    }

    public List getEntities() {
        return entities;
    }

    public void setEntities(List entities) {
        this.entities = entities;
    }

    public void setOverlays(List overlays) {
        this.overlays = overlays;
    }

    public DefaultFactory getRenderState() {
        return renderState;
    }

    public void setRenderState(DefaultFactory renderState) {
        this.renderState = renderState;
    }

    public InputState2 getInputState() {
        return inputState;
    }

    public void setInputState(InputState2 inputState) {
        this.inputState = inputState;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    public static byte[] serializeState(GameServer server) throws IOException {
        ExpandingByteStream output = new ExpandingByteStream();
        DataOutputStream dos = new DataOutputStream(output);

        // The floats are written before the BitOutputStream wraps the same stream, so they come
        // first as whole bytes, ahead of the bit-packed part.
        dos.writeFloat(server.getContext().getServerConfig().getMapScaleX());
        dos.writeFloat(server.getContext().getServerConfig().getMapScaleY());

        BitOutputStream writer = new BitOutputStream(dos);
        StringCodec.keyCodec.write(server.getContext().getServerConfig().getMapList(), writer);
        StringCodec.keyCodec.write(server.getContext().getServerConfig().getMapRotationList(), writer);

        new SerializingCodec(DefaultFactory.factory).write(server.getContext().getServerConfig().getBaseDestroyConfig(), writer);
        new SerializingCodec(InputState2.factory).write(server.getContext().getServerConfig().getFfaConfig(), writer);

        writer.writeInt(server.getContext().getServerConfig().getBotConfig().getBotCount());
        // The bot limit must lie in 0..63 and the max ping in 0..1000; readRange uses the same
        // bounds when reading them back.
        writer.writeBoundedInt(0, 63, server.getContext().getServerConfig().getBotConfig().getBotLimit());
        writer.writeBoundedInt(0, 1000, server.getContext().getServerConfig().getMaxPing());

        // Padding makes the output end on a byte boundary; deserializeState consumes it with
        // alignToByte.
        writer.padToByte();

        return output.toByteArray();
    }

    public void deserializeState(byte[] pack) throws IOException {
        // Reads must follow serializeState's order and widths exactly; a change on one side needs
        // the same change on the other.
        DataInputStream dis = new DataInputStream(new ByteArrayInput(pack));

        setVolume(dis.readFloat());
        setSpeedMultiplier(dis.readFloat());

        BitInputStream reader = new BitInputStream(dis);

        setEntities(StringCodec.keyCodec.read(reader));
        setOverlays(StringCodec.keyCodec.read(reader));
        setRenderState((DefaultFactory) new SerializingCodec(DefaultFactory.factory).read(reader));
        setInputState((InputState2) new SerializingCodec(InputState2.factory).read(reader));
        // The server writes its bot count here as a 32-bit int.
        setPaused(reader.readInt() != 0);
        // The bounds 0..63 and then 0..1000 mirror the two writeBoundedInt calls.
        setFrameCount(reader.readRange(0, 63));
        setLevelIndex(reader.readRange(0, 1000));

        reader.alignToByte();
    }
}
