/*
 * A ScopedCoroutine that swallows child cancellations marked by ChildCancelledException and
 * cancels itself for any other cause.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

final class ChildCancellingContinuation<T> extends ScopedCoroutine<T> {
    public ChildCancellingContinuation(FlowContext delegate, CardView$1<? super T> continuation) {
        super(delegate, continuation);
    }

    // A ChildCancelledException counts as handled without cancelling this coroutine
    @Override
    public boolean childCancelled(Throwable cause) {
        if (cause instanceof ChildCancelledException) {
            return true;
        }
        // Any other cause cancels this coroutine through cancelWithCause, and that call's result
        // is returned.
        return cancelWithCause((Object) cause);
    }
}
