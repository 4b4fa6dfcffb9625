/*
 * Thin delegates to dagger's internal helpers. checkNotNull hands back its argument or throws with
 * the given message, and newLinkedHashMap returns an empty map sized for expectedSize entries.
 */
package lib.util;

import java.util.LinkedHashMap;

import dagger.internal.DaggerCollections;
import dagger.internal.Preconditions;

/**
 * The null check and map sizing that the hand-written component uses, as dagger's internals do
 * them.
 */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap(int expectedSize) {
        return DaggerCollections.newLinkedHashMapWithExpectedSize(expectedSize);
    }
}
