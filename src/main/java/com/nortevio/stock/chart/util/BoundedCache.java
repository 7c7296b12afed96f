package com.nortevio.stock.chart.util;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A bounded (limited size) concurrent map
 *
 * @param <K> type of the key
 * @param <V> type of the value
 */
public class BoundedCache<K, V> {

    // size of the cache
    private int capacity;
    private ConcurrentMap<K, V> map;
    // queue of keys
    private ArrayDeque<K> order;

    public BoundedCache(int capacity) {
        this.capacity = capacity;
        this.map = new ConcurrentHashMap<>();
        this.order = new ArrayDeque<>();
    }

    public V get(K k) {
        return map.get(k);
    }

    /**
     * Puts a (key, value) pair into the cache
     *
     * @return the old value associated with this key, or the new value if the key wasn't in the cache
     */
    public synchronized V put(K k, V v) {
        V existing = map.get(k);
        if (existing != null) {
            return existing;
        }
        // Evicts keys in insertion order until there is room, so at most capacity entries remain
        // after the put.
        while (map.size() >= capacity) {
            K toEvict = order.pollFirst();
            if (toEvict != null) {
                map.remove(toEvict);
            }
        }
        // A repeated key was returned above, so each key is queued once, and putIfAbsent keeps
        // the value already stored and returns it.
        order.offerLast(k); // stores a reference
        V prev = map.putIfAbsent(k, v);
        return prev != null ? prev : v;
    }

    public synchronized void clear() {
        map.clear();
        order.clear();
    }
}
