package com.galleza.lovepiggy;

import java.util.Collections;
import java.util.Map;

import kotlin.Pair;

class SingletonMaps extends MapUtilsBase {

    /**
     * 2^30, the largest power of two an int can hold.
     */
    private static final int MAX_POWER_OF_TWO = 1 << (Integer.SIZE - 2);

    public SingletonMaps() {
    }

    /**
     * Returns a map from the specified pair.
     *
     * @param pair the pair of the data to put into the map.
     * @return non-null instance of map with one element.
     */
    public static final <K, V> Map<K, V> toSingletonMap(Pair<? extends K, ? extends V> pair) {
        NullChecks.checkParameterNotNull(pair, "");
        Map<K, V> singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        NullChecks.checkExpressionValueNotNull(singletonMap, "");
        return singletonMap;
    }

    /**
     * An empty map makes next() throw NoSuchElementException. Only the first entry in iteration
     * order is kept.
     */
    public static final <K, V> Map<K, V> firstEntryToMap(Map<? extends K, ? extends V> map) {
        NullChecks.checkParameterNotNull(map, "");
        final Map.Entry<? extends K, ? extends V> firstEntry = map.entrySet().iterator().next();
        Map<K, V> singletonMap = Collections.singletonMap(firstEntry.getKey(), firstEntry.getValue());
        NullChecks.checkExpressionValueNotNull(singletonMap, "");
        return singletonMap;
    }

    /**
     * Capacity for this many entries under a 0.75 load factor. For example, 12 gives (int)(12 /
     * 0.75 + 1) = 17. Values 0 to 2 just add one, and 2^30 or more give Integer.MAX_VALUE.
     */
    public static int grow(int currentCapacity) {
        if (currentCapacity < 0) // negative values are returned unchanged
            return currentCapacity;
        else if (currentCapacity < 3) // special case
            return currentCapacity + 1;
        else if (currentCapacity < MAX_POWER_OF_TWO)
            return (int) ((float) currentCapacity / 0.75f + 1.0f);
        return Integer.MAX_VALUE; // any value above threshold
    }
}
