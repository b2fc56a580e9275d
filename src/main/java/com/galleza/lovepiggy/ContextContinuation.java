/*
 * Wraps a continuation with a fixed execution context. Resumption is passed straight to the
 * wrapped continuation. That continuation also serves as the caller frame when it is a
 * CallStackFrame, and no stack trace element is reported.
 */
package com.galleza.lovepiggy;

final class ContextContinuation<T> implements Continuation<T>, CallStackFrame {
    private final Continuation<T> delegate;
    private final ExecutionContext context;

    public ContextContinuation(Continuation<? super T> delegate, ExecutionContext context) {
        this.delegate = (Continuation<T>) delegate;
        this.context = context;
    }

    @Override
    public ExecutionContext getContext() {
        return this.context;
    }

    @Override
    public CallStackFrame getCallerFrame() {
        return (delegate instanceof CallStackFrame) ? (CallStackFrame) delegate : null;
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }
}
