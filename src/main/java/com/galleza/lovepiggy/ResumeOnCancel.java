/*
 * Registered against a handle, it ignores the cause it is given and asks the continuation to
 * derive a cause from parent before notifying it of the parent's cancellation.
 */
package com.galleza.lovepiggy;

/**
 * Cancels the continuation with the cancellation cause taken from the parent handle.
 */
public final class ResumeOnCancel extends CancelHandler<Handle> {
    public final PendingContinuation<?> continuation;

    public ResumeOnCancel(Handle handle, PendingContinuation<?> continuation) {
        super(handle);
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a Throwable or null; anything else makes the cast throw
        // ClassCastException.
        handle((Throwable) o);
        return NoResult.INSTANCE;
    }

    @Override
    public void handle(Throwable cause) {
        PendingContinuation<?> continuation = this.continuation;
        Throwable exception = continuation.getCancellationCause(this.parent);
        continuation.onParentCancelled(exception);
    }
}
