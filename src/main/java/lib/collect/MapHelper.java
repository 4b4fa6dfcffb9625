/*
 * Null-checks two objects and only then stores a key and value, which are passed separately and
 * may differ from the checked ones. A failed check throws before the put, so the map is left
 * unchanged.
 */
package lib.collect;

import java.util.Map;

import dagger.internal.Preconditions;

/**
 * Puts a map entry after checking that neither its key nor its value is null, naming the one that
 * is in the message (what dagger's map builders do for each contribution).
 */
public final class MapHelper {
    private MapHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <K, V> void checkedPut(Object checkedKey, String keyName, Object checkedValue, String valueName,
            Map map, K key, V value) {
        // Checks the key before the value, so when both are null the message names the key.
        Preconditions.checkNotNull(checkedKey, keyName);
        Preconditions.checkNotNull(checkedValue, valueName);
        map.put(key, value);
    }
}
