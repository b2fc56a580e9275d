/*
 * Static collection helpers. The first group are one-line forwards to SequenceOperations and
 * SequenceFactory over SimpleArrayMap values and add no logic of their own. The second group are
 * null-tolerant emptiness tests, plus builders for android Pair objects and read-only maps whose
 * keys go through Checks.checkNotNull.
 */
package com.galleza.lovepiggy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import android.util.Pair;
import androidx.annotation.NonNull;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CollectionUtils extends SequenceOperations {
    public static <T> Iterable<T> asIterable(SimpleArrayMap<? extends T> sequence) {
        return SequenceOperations.iterableOf(sequence);
    }

    public static <T> SimpleArrayMap<T> toMap(SimpleArrayMap<? extends T> sequence) {
        return SequenceOperations.copyOf(sequence);
    }

    public static <T, R> SimpleArrayMap<R> mapValues(SimpleArrayMap<? extends T> sequence, Mapper<? super T, ? extends R> transform) {
        return SequenceOperations.mapped(sequence, transform);
    }

    public static <T> T first(SimpleArrayMap<? extends T> sequence) {
        return SequenceOperations.firstOf(sequence);
    }

    public static <T> List<T> toList(SimpleArrayMap<? extends T> sequence) {
        return SequenceOperations.listOf(sequence);
    }

    public static <T> HashSet<T> toSet(SimpleArrayMap<? extends T> sequence) {
        return SequenceOperations.hashSetOf(sequence);
    }

    public static <T> int count(SimpleArrayMap<? extends T> sequence) {
        return SequenceOperations.countOf(sequence);
    }

    public static <T> SimpleArrayMap<T> mapFrom(ValueSupplier<? extends T> supplier, Mapper<? super T, ? extends T> transform) {
        return SequenceFactory.generate(supplier, transform);
    }

    public static <T> SimpleArrayMap<T> mapSingle(T seed, Mapper<? super T, ? extends T> transform) {
        return SequenceFactory.generateFrom(seed, transform);
    }

    public static <T> SimpleArrayMap<T> mapIterator(final Iterator<? extends T> iterator) {
        return SequenceFactory.fromIterator(iterator);
    }

    public static <T> SimpleArrayMap<T> asSequence(SimpleArrayMap<? extends T> sequence) {
        return SequenceFactory.sequenceOf(sequence);
    }

    public static <T, R> SimpleArrayMap<R> mapIndexed(SimpleArrayMap<? extends T> sequence, IndexedMapper<? super Integer, ? super T, ? extends R> transform) {
        return SequenceOperations.mappedIndexed(sequence, transform);
    }

    public static <T> SimpleArrayMap<T> filter(SimpleArrayMap<? extends T> sequence, Mapper<? super T, Boolean> predicate) {
        return SequenceOperations.filtered(sequence, predicate);
    }


    /**
     * Returns true both for null and for a collection with no elements, so callers need no
     * separate null check.
     */
    public static <V> boolean isNullOrEmpty(Collection<V> c) {
        return c == null || c.isEmpty();
    }

    @SafeVarargs
    public static <K, V> Map<K, V> toMap(@NonNull Pair<K, V>... items) {
        // LinkedHashMap keeps the keys in argument order, so iterating the result follows the
        // order in which the pairs were given.
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> item : items) {
            // A repeated key overwrites the earlier value but keeps its first position:
            // toMap(pairOf("a",1), pairOf("b",2), pairOf("a",3)) gives {a=3, b=2}. A null item in
            // the array fails here on item.first.
            map.put(Checks.checkNotNull(item.first), item.second);
        }
        // Callers get a read-only view, and the backing map is local, so nothing else can change
        // it.
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Pair<K, V> pairOf(@NonNull K k, V v) {
        // Only the key is checked; the value may be null.
        return Pair.create(Checks.checkNotNull(k), v);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        // A null array and a zero-length array are both treated as empty.
        return array == null || array.length == 0;
    }

    public static <T> List<T> emptyList() {
        return java.util.Collections.emptyList();
    }
}
