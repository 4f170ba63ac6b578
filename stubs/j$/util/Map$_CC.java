// Stand-in for the desugared-library runtime's j$.util.Map$_CC (Android's core library desugaring, not served):
// the java.util.Map default methods as static calls on a given map, so they go through that map's own get, put and remove.
package j$.util;

import java.util.Iterator;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class Map$_CC {
    private Map$_CC() {
    }

    public static Object $default$getOrDefault(java.util.Map map, Object key, Object defaultValue) {
        Object value = map.get(key);
        return value != null || map.containsKey(key) ? value : defaultValue;
    }

    public static boolean $default$remove(java.util.Map map, Object key, Object value) {
        Object current = map.get(key);
        if (!Objects.equals(current, value) || (current == null && !map.containsKey(key))) {
            return false;
        }
        map.remove(key);
        return true;
    }

    public static Object $default$compute(java.util.Map map, Object key, BiFunction function) {
        Object oldValue = map.get(key);
        Object newValue = function.apply(key, oldValue);
        if (newValue != null) {
            map.put(key, newValue);
        } else if (oldValue != null || map.containsKey(key)) {
            map.remove(key);
        }
        return newValue;
    }

    // With a value already present, a null function is never called here, so no
    // NullPointerException is thrown, unlike java.util.Map's default.
    public static Object $default$computeIfAbsent(java.util.Map map, Object key, Function function) {
        Object value = map.get(key);
        if (value == null) {
            value = function.apply(key);
            if (value != null) {
                map.put(key, value);
            }
        }
        return value;
    }

    public static Object $default$computeIfPresent(java.util.Map map, Object key, BiFunction function) {
        Object oldValue = map.get(key);
        if (oldValue == null) {
            return null;
        }
        Object newValue = function.apply(key, oldValue);
        if (newValue != null) {
            map.put(key, newValue);
        } else {
            map.remove(key);
        }
        return newValue;
    }

    public static void $default$forEach(java.util.Map map, BiConsumer consumer) {
        for (Object entry : map.entrySet()) {
            consumer.accept(((java.util.Map.Entry) entry).getKey(), ((java.util.Map.Entry) entry).getValue());
        }
    }

    // A null value for a key with no mapping removes the key and returns null here, where
    // java.util.Map's default throws NullPointerException.
    public static Object $default$merge(java.util.Map map, Object key, Object value, BiFunction function) {
        Object oldValue = map.get(key);
        Object newValue = oldValue == null ? value : function.apply(oldValue, value);
        if (newValue == null) {
            map.remove(key);
        } else {
            map.put(key, newValue);
        }
        return newValue;
    }

    public static Object $default$putIfAbsent(java.util.Map map, Object key, Object value) {
        Object current = map.get(key);
        return current == null ? map.put(key, value) : current;
    }

    public static Object $default$replace(java.util.Map map, Object key, Object value) {
        return map.get(key) != null || map.containsKey(key) ? map.put(key, value) : null;
    }

    public static boolean $default$replace(java.util.Map map, Object key, Object oldValue, Object newValue) {
        Object current = map.get(key);
        if (!Objects.equals(current, oldValue) || (current == null && !map.containsKey(key))) {
            return false;
        }
        map.put(key, newValue);
        return true;
    }

    public static void $default$replaceAll(java.util.Map map, BiFunction function) {
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            // An IllegalStateException from setValue passes through as is, where java.util.Map's
            // default turns it into ConcurrentModificationException.
            entry.setValue(function.apply(entry.getKey(), entry.getValue()));
        }
    }
}
