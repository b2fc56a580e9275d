/*
 * Listener on a job that, when notified, starts the stored suspend block cancellably with the
 * selection target's completion, but only if the target's tryClaim returns true.
 */
package com.galleza.lovepiggy;

final class ResumeOnFailure<R> extends JobListener<TaskJob> {
    private final SelectionTarget<R> deferred;
    private final SuspendBlock<Continuation<? super R>, Object> block;

    public ResumeOnFailure(TaskJob job, SelectionTarget<? super R> deferred, SuspendBlock<? super Continuation<? super R>, ? extends Object> block) {
        super(job);
        this.deferred = (SelectionTarget<R>)deferred;
        this.block = (SuspendBlock<Continuation<? super R>, Object>) (SuspendBlock) block;
    }

    @Override
    public Object invoke(Object cause) {
        // The argument must be a Throwable or null; anything else fails the cast.
        this.handle((Throwable)cause);
        return UnitValue.INSTANCE;
    }

    @Override
    public void handle(Throwable cause) {
        if (this.deferred.tryClaim()) {
            BlockStarter.startCancellable(this.block, this.deferred.getCompletion());
        }

    }
}
