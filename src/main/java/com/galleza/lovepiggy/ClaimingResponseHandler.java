/*
 * Declares a handler that is claimed through tryClaim, runs prepare and descriptor steps, reports
 * errors, and completes with a dispose handle.
 */
package com.galleza.lovepiggy;

public interface ClaimingResponseHandler<R> {
    Object execute(AtomicOp.Prepare prepare);

    Object handle(AtomicDescriptor descriptor);

    void handleError(Throwable error);

    boolean isDone();

    boolean tryClaim();

    Continuation<R> getContinuation();

    void complete(DisposeHandle handle);
}
