package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * StatTracker tracks stats for the game, looked up by key.
 *
 * Access stats by their LargeTextField and pass around
 * a StatTracker reference.
 */
public class StatTracker {
    private Plane player;
    private UnlockTracker stats;
    
    /**
     * Static fields initialise in textual order. This list must stay above the key constants so it
     * is non-null when createKey runs.
     */
    private static List registry = new ArrayList();
    
    private static LargeTextField createKey(String name) {
        LargeTextField l = new LargeTextField(name);
        registry.add(l);
        
        return l;
    }
    
    // Stat definitions
    public static final LargeTextField ASSISTS = createKey("assists");
    public static final LargeTextField VETERAN_LEVEL = createKey("veteran_level");
    public static final LargeTextField KILLS = createKey("kills");
    
    // Stat values by key
    private Map statsByKey;
    
    /**
     * Only keys created through createKey get an entry.
     */
    public StatTracker() {
    	this.statsByKey = new HashMap();
    	
    	for (Iterator i = registry.iterator(); i.hasNext(); ) {
    		LargeTextField stat = (LargeTextField)i.next();
    		this.statsByKey.put(stat, new RenderOutput(stat));
    	}
    }
    
    /**
     * Returns null for a key that never went through createKey.
     */
    public RenderOutput getStat(LargeTextField type) {
    	return (RenderOutput)statsByKey.get(type);
    }
    
    public RenderOutput get(LargeTextField type) {
    	return getStat(type);
    }
    
    /**
     * Attaches the player plane to this stat tracker.
     * @param p The player Plane instance.
     */
    public void attachPlayer(Plane p) {
        this.player = p;
        this.stats = p.getGame().getCurrentGameState();
        
        // Attaching a player zeroes every stat.
        for (Iterator i = this.statsByKey.values().iterator(); i.hasNext(); ) {
        	((RenderOutput)i.next()).setValue(Integer.valueOf(0));
        }
    }
    
    /**
     * The stats count the current life: once the player's plane is dead they are zero.
     */
    public void update() {
        if (player != null && !player.isAlive()) {
            for (Iterator i = this.statsByKey.values().iterator(); i.hasNext(); ) {
                ((RenderOutput)i.next()).setValue(Integer.valueOf(0));
            }
        }
    }
    
    public void reset() {
        
    }
    
    
}
