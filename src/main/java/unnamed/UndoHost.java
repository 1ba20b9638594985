package unnamed;

import java.io.IOException;

/**
 * What UndoHistory records and restores: the document's state and the editor's extra state, as
 * bytes, and the unchanged flag it keeps up to date.
 */
public interface UndoHost
{
    void writeState(PacketWriter out) throws IOException;

    void writeExtraState(PacketWriter out) throws IOException;

    void loadState(Blob in) throws IOException;

    void loadExtraState(Blob in) throws IOException;

    void setUnchanged(boolean unchanged);
}
