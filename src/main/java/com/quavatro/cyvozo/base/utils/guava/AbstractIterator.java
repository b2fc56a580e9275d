package com.quavatro.cyvozo.base.utils.guava;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Subclasses supply elements from computeNext and return endOfData() to end; computeNext runs at
 * most once per element.
 */
public abstract class AbstractIterator<T> implements Iterator<T> {

    protected abstract T computeNext();

    @Nullable
    public final T endOfData() {
        state = State.DONE;
        return null;
    }

    @Override
    public final boolean hasNext() {
        // Once computeNext has thrown, state stays FAILED and every later hasNext or next fails
        // this check.
        Preconditions.checkState(state != State.FAILED);
        switch (state) {
            case DONE:
                return false;
            case READY:
                return true;
            default:
                return tryToComputeNext();
        }
    }

    private boolean tryToComputeNext() {
        state = State.FAILED; // stays FAILED if computeNext() throws
        next = computeNext();
        // Only endOfData sets DONE, so this separates the end signal from a real element, even a
        // null one.
        if (state != State.DONE) {
            state = State.READY;
            return true;
        }
        return false;
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = State.NOT_READY;
        T result = next;
        // Drop the reference so the iterator does not keep the returned element alive.
        next = null;
        return result;
    }

    /**
     * Unsupported.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    enum State {
        /**
         * We have computed the next element and haven't returned it yet.
         */
        READY,

        /**
         * We haven't yet computed or have already returned the element.
         */
        NOT_READY,

        /**
         * We have reached the end of the data and are finished.
         */
        DONE,

        /**
         * We've suffered an exception and are kaput.
         */
        FAILED,
    }

    private State state = State.NOT_READY;
    private T next;


}
