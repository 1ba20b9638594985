/*
 * Builds draw-layer integers from a major layer, a minor layer and an optional texture, and leaves
 * the packing to LayerEncoding. Named helpers fix the major layer for each use: 5 for sprites, 6
 * for flags, bottom and overlay, 7 for HUD and top, 8 for effects, 9 for bases, 10 for planes, 12
 * for UI and 15 for debug.
 */
package unnamed;

public class LayerIds
{
    /**
     * Both parts must be 0 to 15 or an IllegalArgumentException is thrown; a null texture uses
     * encodeDefault.
     */
    private static int getLayer(int major, int minor, Texture2 texture) {
        if (major < 0 || major > 0xF) {
            throw new IllegalArgumentException("Invalid major layer: " + major);
        }
        if (minor < 0 || minor > 0xF) {
            throw new IllegalArgumentException("Invalid minor layer: " + minor);
        }
        if (texture != null) {
            return LayerEncoding.encode(major, minor, texture);
        } else {
            return LayerEncoding.encodeDefault(major, minor);
        }
    }

    /** Returns the HUD layer integer. The sub layer must be between 0 and 15. */
    public static int getHudLayer(int subLayer, Texture2 tex) {
        return getLayer(7, subLayer, tex);
    }

    public static int getTopLayer(Texture2 tex) {
        return getLayer(7, 8, tex);
    }

    public static int getFlagLayer(boolean usTeam, Texture2 tex) {
        // The two teams take minors 9 and 8, between bottom (7) and overlay (10) in the same
        // major.
        return getLayer(6, usTeam ? 9 : 8, tex);
    }

    public static int getBottomLayer(Texture2 tex) {
        return getLayer(6, 7, tex);
    }

    public static int getOverlayLayer(Texture2 tex) {
        return getLayer(6, 10, tex);
    }

    public static int getSpriteLayer(int subLayer, Texture2 tex) {
        return getLayer(5, subLayer, tex);
    }

    public static int getEffectLayer(int subLayer, Texture2 tex) {
        return getLayer(8, subLayer, tex);
    }

    public static int getUiLayer(int subLayer, Texture2 tex) {
        return getLayer(12, subLayer, tex);
    }

    public static int getDebugLayer(Texture2 tex) {
        return getLayer(15, 8, tex);
    }

    /**
     * Encoded through encodeBase with major 9 and no range check here.
     */
    public static int getBaseLayer(int layerIndex) {
        return LayerEncoding.encodeBase(9, layerIndex);
    }

    public static int getNextLayer(int minor, Texture2 texture) {
        // Capped at 10 so that minor + 1 stays at most 11; for example 10 encodes major 9, minor
        // 11.
        if (minor < 0 || minor > 0xA) {
            throw new IllegalArgumentException("Invalid layer: " + minor);
        }
        return getLayer(9, minor + 1, texture);
    }

    /**
     * Major layer of planes and what is drawn with them (labels, afterburner, carried bombs).
     */
    private static final int PLANE_MAJOR = 10;

    public static int layer(int subLayer, Texture2 tex) {
        return getLayer(PLANE_MAJOR, subLayer, tex);
    }

    /**
     * Just under layer(subLayer, tex), above everything of the sub layer before it.
     */
    public static int layerBelow(int subLayer, Texture2 tex) {
        return getLayer(PLANE_MAJOR, subLayer, tex) - 1;
    }

    public static int hudLayer(int subLayer, Texture2 tex) {
        return getHudLayer(subLayer, tex);
    }

    /**
     * The local player's plane is drawn over the others.
     */
    public static int planeLayer(boolean local, Texture2 tex) {
        return getLayer(PLANE_MAJOR, local ? 8 : 7, tex);
    }

    /**
     * Same as getBaseLayer(layer + 1).
     */
    public static int getNextBaseLayer(int layer) {
        return LayerEncoding.encodeBase(9, layer + 1);
    }
}
