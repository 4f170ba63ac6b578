// Stand-in for the Brightcove player SDK (served by no registry): a map of keys to lists of values.
package com.brightcove.player.util.collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Multimap<K, V> {
    private final Map<K, List<V>> map = new HashMap<>();

    public void put(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        values.add(value);
    }

    /** The values of the key, an empty list when it has none. */
    public List<V> get(K key) {
        List<V> values = map.get(key);
        return values == null ? new ArrayList<>() : values;
    }
}
