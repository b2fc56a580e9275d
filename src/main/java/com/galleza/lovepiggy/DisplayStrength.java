/*
 * Static forwarders to TaskBuilders for starting a job or a deferred result in a TaskScope, and
 * for running a block under another TaskContext. Each method passes its arguments on unchanged and
 * returns the callee's result, so all behaviour lives in TaskBuilders.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.CoroutineStart;

public final class DisplayStrength {

    /**
     * The flags and marker are handed to TaskBuilders exactly as given; no argument is checked or
     * filled in here.
     */
    public static DeferredResult startDeferred$default(TaskScope scope, TaskContext context,
            CoroutineStart start, SuspendBlock block, int flags, Object marker) {
        return TaskBuilders.startDeferred$default(scope, context, start, block, flags, marker);
    }

    /**
     * The block's continuation is typed over UnitValue, so a job started this way carries no
     * result, unlike startDeferred, whose continuation carries T.
     */
    public static final TaskJob startJob(TaskScope scope, TaskContext context, CoroutineStart start,
            SuspendBlock<? super TaskScope, ? super TaskContinuation<? super UnitValue>, ? extends Object> block) {
        return TaskBuilders.startJob(scope, context, start, block);
    }

    public static TaskJob startJob$default(TaskScope scope, TaskContext context,
            CoroutineStart start, SuspendBlock block, int flags, Object marker) {
        return TaskBuilders.startJob$default(scope, context, start, block, flags, marker);
    }

    public static final <T> DeferredResult<T> startDeferred(TaskScope scope, TaskContext context,
            CoroutineStart start,
            SuspendBlock<? super TaskScope, ? super TaskContinuation<? super T>, ? extends Object> block) {
        return TaskBuilders.startDeferred(scope, context, start, block);
    }

    /**
     * The return type is Object, not T, because the value is whatever TaskBuilders.runWithContext
     * returns for the given continuation.
     */
    public static final <T> Object runWithContext(TaskContext context,
            SuspendBlock<? super TaskScope, ? super TaskContinuation<? super T>, ? extends Object> block,
            TaskContinuation<? super T> continuation) {
        return TaskBuilders.runWithContext(context, block, continuation);
    }
}
