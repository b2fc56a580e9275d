/*
 * Lazily maps each element of another SimpleArrayMap through a function that also receives the
 * element's zero-based position. Each iterator call opens a fresh iterator on the source and gives
 * it its own counter. Nothing is transformed until next is called, and separate iterations never
 * share index state. The iterator it returns is read-only, since remove always throws.
 */
package com.galleza.lovepiggy;

import java.util.Iterator;

/**
 * Description:按索引转换序列
 */
public final class IndexedMapSequence<T, R> implements SimpleArrayMap<R> {

    private final SimpleArrayMap<T> sequence;

    // transforms index and value of the sequence
    private final TwoArgFunction<Integer, T, R> transformer;

    /**
     * 构造函数
     */
    public IndexedMapSequence(SimpleArrayMap<? extends T> sequence, TwoArgFunction<? super Integer, ? super T, ? extends R> transformer) {
        ObjectChecks.checkParameterNotNull(sequence, "");
        ObjectChecks.checkParameterNotNull(transformer, "");
        this.sequence = (SimpleArrayMap<T>) sequence;
        this.transformer = (TwoArgFunction<Integer, T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {

        /**
         * 内部类，迭代器
         */
        final class IndexedIterator implements Iterator<R>, ReadOnlyMarker {
            final IndexedMapSequence outer;
            private int index;

            private final Iterator<T> iterator;

            //迭代器构造函数
            IndexedIterator(IndexedMapSequence outer) {
                this.outer = outer;
                this.iterator = outer.sequence.iterator();
            }

            @Override
            public R next() {
                TwoArgFunction transform = outer.transformer;
                // Post-increment hands out 0, 1, 2 and so on. When the counter wraps past
                // Integer.MAX_VALUE it turns negative, and OverflowChecks.throwIndexOverflow is
                // called before the source element is read.
                int currentIndex = this.index++;
                if (currentIndex < 0) {
                    OverflowChecks.throwIndexOverflow();
                }
                Object value = this.iterator.next();
                return (R) transform.invoke(currentIndex, value);
            }

            @Override
            public boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return (Iterator<R>) (new IndexedIterator(this));
    }
}
