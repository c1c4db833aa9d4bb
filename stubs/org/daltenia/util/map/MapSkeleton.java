// Stand-in for the UI server's map utility, not the real one: a Map whose methods do nothing,
// so that a subclass serves only the methods it overrides.
package org.daltenia.util.map;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class MapSkeleton<K, V> implements Map<K, V> {

    public void clear() {
    }

    public boolean containsKey(Object key) {
        return false;
    }

    public boolean containsValue(Object value) {
        return false;
    }

    public Set<Entry<K, V>> entrySet() {
        return null;
    }

    public V get(Object key) {
        return null;
    }

    public boolean isEmpty() {
        return true;
    }

    public Set<K> keySet() {
        return null;
    }

    public V put(K key, V value) {
        return null;
    }

    public void putAll(Map<? extends K, ? extends V> m) {
    }

    public V remove(Object key) {
        return null;
    }

    public int size() {
        return 0;
    }

    public Collection<V> values() {
        return null;
    }
}
