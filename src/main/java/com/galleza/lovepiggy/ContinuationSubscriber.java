/*
 * A coroutine that completes into a wrapped continuation, passing the state through
 * ResultUtils.recoverStackTrace first. onResume resumes the continuation directly, while onNext
 * first intercepts it and sends the result through ContinuationDispatcher.
 */
package com.galleza.lovepiggy;

public class ContinuationSubscriber<T> extends BaseCoroutine<T> implements CallerFrame {
    public final CardView$1<T> continuation;

    public final ContextElement getContext() {
        return parentContext.get(ContextElement.KEY);
    }

    @Override
    protected final boolean isScopedCancellable() {
        return true;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        CardView$1<T> continuation = this.continuation;
        // Returns the continuation as the caller frame only when it implements CallerFrame,
        // otherwise null.
        return (CallerFrame) ((continuation != null ? continuation : null) instanceof CallerFrame ? (Object) ((CallerFrame) continuation) : null);
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    protected void onResume(Object state) {
        CardView$1<T> continuation = this.continuation;
        continuation.resumeWith(ResultUtils.recoverStackTrace(state, continuation));
    }

    @Override
    protected void onNext(Object state) {
        CardView$1<T> continuation = this.continuation;
        CardView$1 intercepted = CardViewApi17Impl.intercepted(continuation);
        Object res = ResultUtils.recoverStackTrace(state, continuation);
        ContinuationDispatcher.dispatchResume(intercepted, res, null, 2, null);
    }

    public ContinuationSubscriber(CoroutineContext context, CardView$1<? super T> continuation) {
        super(context, true);
        // The cast is unchecked; the constructor accepts a continuation of any supertype of T.
        this.continuation = (CardView$1<T>) continuation;
    }
}
