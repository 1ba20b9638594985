package unnamed;

/**
 * Indexed reference into one of the two lists of the world state registry.
 */
public class FactionRef {
    private boolean ally;
    private int index;

    public FactionRef(boolean pAlly, int pIndex) {
        ally = pAlly;
        index = pIndex;
    }

    public boolean isAlly() {
        return ally;
    }

    public int getIndex() {
        return index;
    }

    public RenderStage resolve(AltitudeGame game) {
        ObjectRegistry state = game.getWorldState().getSynchronizer();
        // On the server a player's own index becomes the server's, so that a message it passes on
        // names the object in every player's list.
        Integer mapped = ally && game.isHeadless() ? state.lookup(index) : null;
        if (mapped != null) {
            ally = false;
            index = mapped.intValue();
        }
        // ally reads the secondary list; otherwise the primary list is read.
        return (ally ? state.getSecondary(index) : state.getPrimary(index));
    }

    public LevelScreen resolveIcon(AltitudeGame game) {
        return resolve(game).getContext();
    }

    @Override
    public String toString() {
        // Example: "A:3" for ally index 3, "G:3" otherwise.
        return (ally ? "A:" : "G:") + index;
    }
}
