package com.galleza.lovepiggy;

final class DeferredJob extends BaseCoroutine {
    private final ContinuationHandle<UnitValue> continuation;

    public DeferredJob(JobContext context, SuspendBlock<? super JobScope, ? super ContinuationHandle<? super UnitValue>, ? extends Object> block) {
        super(context, false);
        // Created once here but not resumed; this job serves as both receiver and completion.
        this.continuation = CoroutineIntrinsics.createUnintercepted(block, this, this);
    }

    // started lazily: the coroutine body only runs once the job is started
    @Override
    protected void onJobStart() {
        CancellableStarter.start(this.continuation, this);
    }
}
