/*
 * Keeps a sorted set of free integer ids and a map from each cooling-down id to its remaining
 * time. acquire() takes ids from the free set, start() puts an id into cooldown, and tick() counts
 * that time down.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Hands out ids from a fixed range. Ids passed to start() become free
 * again once their cooldown has run out.
 */
public class IdPool {
    private final float duration;
    private Map cooldowns;
    private Set freeIds;

    public IdPool(float duration, int firstId, int lastId) {
        this.cooldowns = new HashMap();
        this.freeIds = new TreeSet();
        this.duration = duration;

        for (int id = firstId; id <= lastId; ++id) {
            this.freeIds.add(id);
        }

    }

    public void tick(float delta) {
        if (this.cooldowns.size() > 0) {
            // Iterates a copy of the keys so entries can be removed from the map during the loop.
            Iterator iterator = (new ArrayList(this.cooldowns.keySet())).iterator();

            while (iterator.hasNext()) {
                int id;
                float remaining;
                // With duration 2.0, four calls of tick(0.5) leave 0.0 remaining, which is at or
                // below zero, so the id is freed on the fourth call.
                if ((remaining = (Float) this.cooldowns.get(id = (Integer) iterator.next()) - delta) <= 0.0F) {
                    this.cooldowns.remove(id);
                    this.freeIds.add(id);
                } else {
                    this.cooldowns.put(id, remaining);
                }
            }

        }
    }

    public void start(int id) {
        this.cooldowns.put(id, this.duration);
    }

    public int acquire() {
        Iterator iterator;
        // The TreeSet yields the smallest free id. On an empty pool, next() throws
        // NoSuchElementException.
        int id = (Integer) (iterator = this.freeIds.iterator()).next();
        iterator.remove();
        return id;
    }
}
