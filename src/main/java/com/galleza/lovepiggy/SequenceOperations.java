/*
 * Works on sequences only through their iterator(): the lazy operations wrap the source's iterator
 * and do their work inside hasNext or next each time the result is read, while listOf, copyOf,
 * hashSetOf, countOf and firstOf walk the source when called. countOf and listOf read the source
 * to its end, so they do not return on an endless sequence, and on a sequence made by fromIterator
 * only the first read works.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Operations on sequences. mapped, mappedIndexed and filtered are lazy; the others read the whole
 * sequence.
 */
public class SequenceOperations {

    protected SequenceOperations() {
    }

    /**
     * Each iterator() call asks sequence for a new iterator, so the Iterable can serve a for-each
     * loop as often as the sequence allows.
     */
    public static <T> Iterable<T> iterableOf(final SimpleArrayMap<? extends T> sequence) {
        return new Iterable<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public Iterator<T> iterator() {
                return (Iterator<T>) sequence.iterator();
            }
        };
    }

    public static <T> List<T> listOf(SimpleArrayMap<? extends T> sequence) {
        List<T> list = new ArrayList<T>();
        Iterator<? extends T> it = sequence.iterator();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }

    /**
     * The values read into a list, as a sequence that can be read again.
     */
    public static <T> SimpleArrayMap<T> copyOf(SimpleArrayMap<? extends T> sequence) {
        // The source is read here, once; every later iteration walks the same list.
        final List<T> list = listOf(sequence);
        return new SimpleArrayMap<T>() {
            @Override
            public Iterator<T> iterator() {
                return list.iterator();
            }
        };
    }

    public static <T> HashSet<T> hashSetOf(SimpleArrayMap<? extends T> sequence) {
        // Equal values keep one entry, and the set's order need not follow the sequence order.
        return new HashSet<T>(listOf(sequence));
    }

    public static <T> int countOf(SimpleArrayMap<? extends T> sequence) {
        int count = 0;
        Iterator<? extends T> it = sequence.iterator();
        while (it.hasNext()) {
            it.next();
            count++;
        }
        return count;
    }

    /**
     * @throws NoSuchElementException when the sequence is empty
     */
    public static <T> T firstOf(SimpleArrayMap<? extends T> sequence) {
        // Only the first value is read; the rest of the sequence is left unread.
        Iterator<? extends T> it = sequence.iterator();
        if (!it.hasNext()) {
            throw new NoSuchElementException("Sequence is empty.");
        }
        return it.next();
    }

    public static <T, R> SimpleArrayMap<R> mapped(final SimpleArrayMap<? extends T> sequence, final Mapper<? super T, ? extends R> transform) {
        return new SimpleArrayMap<R>() {
            @Override
            public Iterator<R> iterator() {
                final Iterator<? extends T> source = sequence.iterator();
                return new Iterator<R>() {
                    @Override
                    public boolean hasNext() {
                        return source.hasNext();
                    }

                    @Override
                    public R next() {
                        // transform runs once per next() call, only for values actually taken.
                        return transform.call(source.next());
                    }
                };
            }
        };
    }

    public static <T, R> SimpleArrayMap<R> mappedIndexed(final SimpleArrayMap<? extends T> sequence, final IndexedMapper<? super Integer, ? super T, ? extends R> transform) {
        return new SimpleArrayMap<R>() {
            @Override
            public Iterator<R> iterator() {
                final Iterator<? extends T> source = sequence.iterator();
                return new Iterator<R>() {
                    private int index;

                    @Override
                    public boolean hasNext() {
                        return source.hasNext();
                    }

                    @Override
                    public R next() {
                        // index counts from 0 in each new iterator: for a, b, c the calls are (0,
                        // a), (1, b), (2, c).
                        return transform.call(index++, source.next());
                    }
                };
            }
        };
    }

    /**
     * Keeps the values for which predicate returns true.
     */
    public static <T> SimpleArrayMap<T> filtered(final SimpleArrayMap<? extends T> sequence, final Mapper<? super T, Boolean> predicate) {
        return new SimpleArrayMap<T>() {
            @Override
            public Iterator<T> iterator() {
                final Iterator<? extends T> source = sequence.iterator();
                return new Iterator<T>() {
                    private T next;
                    private boolean ready;

                    @Override
                    public boolean hasNext() {
                        // Pulls values until one passes, keeping it in next; a predicate that
                        // returns null counts as false. Calling hasNext again before next does not
                        // skip a value, as ready stays true.
                        while (!ready && source.hasNext()) {
                            T candidate = source.next();
                            if (Boolean.TRUE.equals(predicate.call(candidate))) {
                                next = candidate;
                                ready = true;
                            }
                        }
                        return ready;
                    }

                    @Override
                    public T next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        // ready is reset so the following hasNext searches for the next match, and
                        // next is cleared so the returned value is not held.
                        ready = false;
                        T value = next;
                        next = null;
                        return value;
                    }
                };
            }
        };
    }
}
