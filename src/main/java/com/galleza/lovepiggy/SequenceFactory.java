/*
 * Makes lazy sequences whose iterator() is built on each read: generateFrom and generate create a
 * GeneratorIterator each time, fromIterator wraps one iterator that can be handed out once, and
 * sequenceOf only retypes a sequence. A generated sequence ends at the first null that transform
 * returns, so a transform that never returns null gives an endless sequence.
 */
package com.galleza.lovepiggy;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Builds sequences.
 */
public class SequenceFactory {

    protected SequenceFactory() {
    }

    /**
     * seed, then transform(seed), and so on, until a value is null. A null seed gives an empty
     * sequence.
     */
    public static <T> SimpleArrayMap<T> generateFrom(final T seed, final Mapper<? super T, ? extends T> transform) {
        return new SimpleArrayMap<T>() {
            @Override
            public Iterator<T> iterator() {
                return new GeneratorIterator<T>(seed, transform);
            }
        };
    }

    /**
     * Starts from supplier.get() when the sequence is read, then applies transform until a value
     * is null.
     */
    public static <T> SimpleArrayMap<T> generate(final ValueSupplier<? extends T> supplier, final Mapper<? super T, ? extends T> transform) {
        return new SimpleArrayMap<T>() {
            @Override
            public Iterator<T> iterator() {
                // supplier.get() runs on each iteration, so each read can start from a different
                // seed.
                return new GeneratorIterator<T>(supplier.get(), transform);
            }
        };
    }

    /**
     * A sequence over iterator; it can be read only once.
     */
    public static <T> SimpleArrayMap<T> fromIterator(final Iterator<? extends T> iterator) {
        return new SimpleArrayMap<T>() {
            private boolean read;

            @Override
            public Iterator<T> iterator() {
                if (read) {
                    throw new IllegalStateException("This sequence can be consumed only once.");
                }
                // Set before the iterator is handed out, so a second call fails even if the first
                // reader took no value.
                read = true;
                @SuppressWarnings("unchecked")
                Iterator<T> it = (Iterator<T>) iterator;
                return it;
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <T> SimpleArrayMap<T> sequenceOf(SimpleArrayMap<? extends T> sequence) {
        // Returns the same object, typed with the wider element type.
        return (SimpleArrayMap<T>) sequence;
    }

    private static final class GeneratorIterator<T> implements Iterator<T> {
        private final Mapper<? super T, ? extends T> transform;
        private T next;
        private boolean started;

        GeneratorIterator(T seed, Mapper<? super T, ? extends T> transform) {
            this.next = seed;
            this.transform = transform;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public T next() {
            if (next == null) {
                throw new NoSuchElementException();
            }
            T value = next;
            // transform runs one step ahead, when a value is taken: with seed 1 and x -> x < 3 ? x
            // + 1 : null, next() gives 1, 2, 3 and then hasNext is false.
            next = transform.call(value);
            return value;
        }
    }
}
