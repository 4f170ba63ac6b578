/*
 * A HashMap of String keys to String values whose Object-typed Map overrides check the argument
 * type and forward to String-typed methods such as hasKey, getString and removeKey, which call the
 * HashMap implementation. A key or value that is not a String makes lookups return false or null
 * and removals do nothing, so it never reaches the underlying table. The final size, keySet,
 * values and entrySet overrides route through count, keys, valueList and entries, which return
 * HashMap's own views. The compute, merge, putIfAbsent, replace and forEach family uses the
 * j$.util.Map default implementations, which build on this map's own methods.
 */
package com.dravetec.data.remote.providers;

import j$.util.Map;
import j$.util.Map$_CC;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Map of strings whose lookups ignore keys and values that are not strings.
 */
public final class StringMap extends HashMap implements Map {
    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            return hasKey((String) key);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        if (value instanceof String) {
            return hasValue((String) value);
        }
        return false;
    }

    public boolean hasKey(String key) {
        return super.containsKey(key);
    }

    public boolean hasValue(String value) {
        return super.containsValue(value);
    }

    @Override
    public final Set<java.util.Map.Entry<String, String>> entrySet() {
        return entries();
    }

    public Set<java.util.Map.Entry<String, String>> entries() {
        return super.entrySet();
    }

    /**
     * A non-String key yields null, the same result as an absent key, so a caller cannot tell the
     * two cases apart from the return value.
     */
    @Override
    public final Object get(Object key) {
        if (key instanceof String) {
            return getString((String) key);
        }
        return null;
    }

    /**
     * A String key goes through fetchOrDefault, so defaultValue must then be a String or null
     * because it is cast; for any other key the default comes back unchanged, e.g. getOrDefault(5,
     * "x") returns "x".
     */
    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (key instanceof String) {
            return fetchOrDefault((String) key, (String) defaultValue);
        }
        return defaultValue;
    }

    /**
     * The default getOrDefault returns the stored value when it is non-null or the key is present,
     * else defaultValue; those checks call back into get and containsKey above.
     */
    public String fetchOrDefault(String key, String defaultValue) {
        return (String) Map$_CC.$default$getOrDefault(this, key, defaultValue);
    }

    public String getString(String key) {
        return (String) super.get(key);
    }

    public int count() {
        return super.size();
    }

    @Override
    public final int size() {
        return count();
    }

    public Collection<String> valueList() {
        return super.values();
    }

    @Override
    public final Collection<String> values() {
        return valueList();
    }

    public Set<String> keys() {
        return super.keySet();
    }

    @Override
    public final Set<String> keySet() {
        return keys();
    }

    @Override
    public final Object remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return removeKey((String) key);
    }

    /**
     * Both key and value must be Strings; a mismatch on either returns false and leaves the map as
     * it was.
     */
    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (value instanceof String) {
            return removeEntry((String) key, (String) value);
        }
        return false;
    }

    public String removeKey(String key) {
        return (String) super.remove(key);
    }

    /**
     * Removes the entry only when the key currently maps to an equal value, as the default
     * two-argument remove does.
     */
    public boolean removeEntry(String key, String value) {
        return Map$_CC.$default$remove(this, key, value);
    }

    /**
     * This method and the ones after it take untyped arguments and pass them straight to the
     * default Map behaviour, so values stored through them are not checked to be Strings.
     */
    @Override
    public Object compute(Object key, BiFunction function) {
        return Map$_CC.$default$compute(this, key, function);
    }

    @Override
    public Object computeIfAbsent(Object key, Function function) {
        return Map$_CC.$default$computeIfAbsent(this, key, function);
    }

    @Override
    public Object computeIfPresent(Object key, BiFunction function) {
        return Map$_CC.$default$computeIfPresent(this, key, function);
    }

    @Override
    public void forEach(BiConsumer consumer) {
        Map$_CC.$default$forEach(this, consumer);
    }

    @Override
    public Object merge(Object key, Object value, BiFunction function) {
        return Map$_CC.$default$merge(this, key, value, function);
    }

    @Override
    public Object putIfAbsent(Object key, Object value) {
        return Map$_CC.$default$putIfAbsent(this, key, value);
    }

    @Override
    public Object replace(Object key, Object value) {
        return Map$_CC.$default$replace(this, key, value);
    }

    @Override
    public boolean replace(Object key, Object oldValue, Object newValue) {
        return Map$_CC.$default$replace(this, key, oldValue, newValue);
    }

    @Override
    public void replaceAll(BiFunction function) {
        Map$_CC.$default$replaceAll(this, function);
    }
}
