package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Network statistics object.
 */
public class PerClientMap 
{
    /**
     * Statistics per client.
     */
    private Map entries = Collections.synchronizedMap(new HashMap());

    /**
     * Gets client's data.
     * @param client 
     * @return the data
     */
    public NetworkStats get(HostAddress client)
    {
        synchronized (entries)
        {
            NetworkStats entry = (NetworkStats)entries.get(client);
            
            // Never returns null: the first lookup for a client creates and stores empty stats.
            if (entry == null) 
            {
                entry = new NetworkStats();
                entries.put(client, entry);
            }
            
            return entry;
        }
    }

    /**
     * @return the entries
     */
    public Map getEntries() 
    {
        // This is the live synchronized map; iterating it requires synchronizing on it.
        return entries;
    }

    /**
     * Add the received bytes size to the total counter.
     */
    protected void addReceived(HostAddress client, int receivedByteCount)
    {
        get(client).recordReceived(receivedByteCount);
    }
    
    /**
     * Add the sent bytes size to the total counter.
     */
    protected void addSent(HostAddress client, int sentByteCount)
    {
        get(client).recordSent(sentByteCount);
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() 
    {
        return entries.toString();
    }
}
