package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An ordered list of key/value pairs in which keys may repeat, such as placement points with the
 * things placed there.
 */
public class PairList<K, V>
{
    private final List<Map.Entry<K, V>> pairs = new ArrayList<Map.Entry<K, V>>();

    public void add(K key, V value)
    {
        pairs.add(new AbstractMap.SimpleEntry<K, V>(key, value));
    }

    public void addAll(PairList<K, V> other)
    {
        for (Iterator<Map.Entry<K, V>> it = other.pairs.iterator(); it.hasNext(); )
        {
            Map.Entry<K, V> entry = it.next();
            add(entry.getKey(), entry.getValue());
        }
    }

    public void clear()
    {
        pairs.clear();
    }

    public int size()
    {
        return pairs.size();
    }

    /** The pairs in order; each is a Map.Entry. The list is a copy. */
    public List<Map.Entry<K, V>> toPairs()
    {
        return new ArrayList<Map.Entry<K, V>>(pairs);
    }

    public List<K> getKeys()
    {
        List<K> keys = new ArrayList<K>(pairs.size());
        for (Iterator<Map.Entry<K, V>> it = pairs.iterator(); it.hasNext(); )
            keys.add(it.next().getKey());
        return keys;
    }

    /** The values in order, in a new list. */
    public List<V> getValues()
    {
        List<V> values = new ArrayList<V>(pairs.size());
        for (Iterator<Map.Entry<K, V>> it = pairs.iterator(); it.hasNext(); )
            values.add(it.next().getValue());
        return values;
    }
}
