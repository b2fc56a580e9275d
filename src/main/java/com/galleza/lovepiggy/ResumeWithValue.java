/*
 * Task that, on completion, turns its final state into a result and resumes the delegate
 * continuation with it while the thread context is cleared.
 */
package com.galleza.lovepiggy;

final class ResumeWithValue<T> extends ScopeTask<T> {
    
    public ResumeWithValue(TaskContext context, Continuation<? super T> delegate) {
        super(context, delegate);
    }

    @Override
    protected void afterCompletion(Object input) {
        Object result = ResultStates.toResult(input, this.delegate);
        TaskContext context = this.delegate.getContext();
        Object oldValue = ThreadContexts.update(context, (Object)null);
        // The saved context value is restored in the finally block, even when resumeWith throws.
        try {
            this.delegate.resumeWith(result);
            UnitValue unit = UnitValue.INSTANCE;
        } finally {
            ThreadContexts.restore(context, oldValue);
        }
    }
}
