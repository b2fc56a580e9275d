package com.galleza.lovepiggy

import java.util.NoSuchElementException

/**
 * A sequence that yields the items of another sequence for which
 * [predicate] returns a value equal to [flag].
 */
class FilteredCollection<T>(
        private val source: ItemSequence<T>,
        private val flag: Boolean,
        private val predicate: (T) -> Boolean) : ItemSequence<T> {

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private val sourceIterator = source.iterator()
        // -1: next item not looked up yet, 0: no more items, 1: pending holds the next item
        private var state = -1
        private var pending: T? = null

        private fun advance() {
            while (sourceIterator.hasNext()) {
                val item = sourceIterator.next()
                // With flag false this keeps the items the predicate rejects.
                if (predicate(item) == flag) {
                    pending = item
                    state = 1
                    return
                }
            }
            // Once 0, later hasNext or next calls never pull from the source again.
            state = 0
        }

        override fun hasNext(): Boolean {
            if (state == -1)
                advance()
            return state == 1
        }

        // Works without a prior hasNext call; the lookahead runs on demand.
        override fun next(): T {
            if (state == -1)
                advance()
            if (state == 0)
                throw NoSuchElementException()
            val result = pending
            // Cleared so the iterator does not keep the yielded item reachable.
            pending = null
            state = -1
            // Cast rather than !! because T itself may be nullable.
            @Suppress("UNCHECKED_CAST")
            return result as T
        }
    }
}
