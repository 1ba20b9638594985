/*
 * Per-slot state built from a FileDownloadManager; construction loads the named file and derives
 * the item list from its data length.
 */
package unnamed;

import java.util.List;

class SearchState {
    int slot;
    String label;
    List items;
    boolean visible;
    float weight;
    float distance;
    float bestDistance;
    final FileDownloadManager owner;
    
    public SearchState(FileDownloadManager owner, int slot, String label) {
        this.owner = owner;

        this.slot = slot;
        this.label = label;
        
        // loadFile must return an entry with data, since its length is read at once.
        CachedFile entry = owner.loadFile(label);
        int count = entry.data.length;
        this.items = DownloadManager.chunkList(count);
        
        this.visible = false;
        this.distance = 0.0f;
        // Starts at the largest float so that the first real distance compared against it counts
        // as better.
        this.bestDistance = Float.MAX_VALUE;
    }
}
