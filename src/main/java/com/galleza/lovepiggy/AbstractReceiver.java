/*
 * Base receiver queue node whose result is always the shared default-result symbol; it offers no
 * per-element cancellation handler and leaves close handling to subclasses.
 */
package com.galleza.lovepiggy;

/**
 * Base implementation of {@link Receiver}.
 *
 * @param <E> the element type
 */
public abstract class AbstractReceiver<E> extends QueueNode implements Receiver<E> {

    @Override
    public Object getResult() {
        return getDefaultResult();
    }

    @SuppressWarnings("unchecked")
    public Func<Throwable, UnitValue> getCancellationHandler(E element) {
        return null;
    }

    public Symbol getDefaultResult() {
        return Symbols.DEFAULT_RESULT;
    }

    public abstract void onClosed(CloseToken<?> closed);
}
