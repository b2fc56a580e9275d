/*
 * Static builders that start coroutine blocks. withContext runs a block under a merged context and
 * picks one of three start strategies depending on how much that context changed. launch and async
 * build a lazy or active coroutine and start it. The $default variants fill in omitted arguments
 * from a bit mask before delegating.
 */
package com.galleza.lovepiggy;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineStart;

final class CoroutineBuilders {
    public static final <T> Object withContext(ExecutionContext context, BinaryFunction<? super TaskScope, ? super Resumable<? super T>, ? extends Object> block, Resumable<? super T> $continuation) {
        // The caller's context is merged with the requested one, and ContextChecks.checkCompletion
        // sees the result before any strategy starts the block.
        ExecutionContext oldContext = $continuation.getContext();
        ExecutionContext newContext = oldContext.plus(context);
        ContextChecks.checkCompletion(newContext);
        Object result;
        // Reference equality means the merge added nothing, so the block can start undispatched on
        // the current thread.
        if (newContext == oldContext) {
            // same context: start the block in place
            ScopedCoroutine coroutine = new ScopedCoroutine<>(newContext, $continuation);
            result = UndispatchedStarts.startOrReturn(coroutine, coroutine, block);
        } else {
            ContextInterceptor.Key key = ContextInterceptor.KEY;
            // Only the interceptor entries are compared here: if they match, no dispatch is needed
            // even though other elements differ.
            if (Equality.areEqual((ContextInterceptor) newContext.get(key), (ContextInterceptor) oldContext.get(key))) {
                // same interceptor: start in place with the new thread context
                DirectCoroutine coroutine = new DirectCoroutine<>(newContext, $continuation);
                // The thread context is switched only for the synchronous start; the finally block
                // puts the previous value back even when the block throws, so the current thread
                // is not left carrying the new context.
                Object oldValue = ThreadContexts.update(newContext, null);
                try {
                    result = UndispatchedStarts.startOrReturn(coroutine, coroutine, block);
                } finally {
                    ThreadContexts.restore(newContext, oldValue);
                }
            } else {
                SwitchingCoroutine coroutine = new SwitchingCoroutine<>(newContext, $continuation);
                // The parent job is linked before the cancellable start, because here the block is
                // dispatched through a different interceptor rather than run in place.
                coroutine.initParentJob();
                CancellableStarts.startCancellable$default(block, coroutine, coroutine, null, 4, null);
                // For this path the value comes from getResult instead of the start call, since
                // the block may finish on another thread.
                result = coroutine.getResult();
            }
        }
        // A suspended result is reported to SuspendProbes and then handed back unchanged, so the
        // caller suspends too.
        if (result == SuspendMarkers.getSuspended()) {
            SuspendProbes.onSuspended($continuation);
        }
        return result;
    }

    public static TaskJob launch$default(TaskScope $this$launch, ExecutionContext context, CoroutineStart start, BinaryFunction block, int mask, Object handler) {
        // Bit 1 of mask replaces context with EmptyCoroutineContext and bit 2 replaces start with
        // CoroutineStart.DEFAULT; for example, mask 3 ignores both passed values, mask 0 uses
        // both.
        return CoroutineLaunchers.launch($this$launch, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    public static final TaskJob launch(TaskScope $this$launch, ExecutionContext context, CoroutineStart start, BinaryFunction<? super TaskScope, ? super Resumable<? super VoidResult>, ? extends Object> block) {
        ExecutionContext newContext = ContextFactory.newCoroutineContext($this$launch, context);
        LaunchCoroutine coroutine;
        // A lazy start keeps the block inside the coroutine for later; otherwise an active
        // coroutine is created and the block is supplied at start.
        if (start.isLazy()) {
            coroutine = new LazyLaunchCoroutine(newContext, block);
        } else {
            coroutine = new ActiveLaunchCoroutine(newContext, true);
        }

        // The coroutine is passed as both receiver and completion, so the block runs in its own
        // scope and reports its result to it.
        coroutine.start(start, coroutine, block);
        return coroutine;
    }

    public static DeferredResult async$default(TaskScope $this$async, ExecutionContext context, CoroutineStart start, BinaryFunction block, int mask, Object handler) {
        return CoroutineLaunchers.async($this$async, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    public static final <T> DeferredResult<T> async(TaskScope $this$async, ExecutionContext context, CoroutineStart start, BinaryFunction<? super TaskScope, ? super Resumable<? super T>, ? extends Object> block) {
        ExecutionContext newContext = ContextFactory.newCoroutineContext($this$async, context);
        AsyncCoroutine coroutine;
        // Same lazy-or-active choice as launch, but the returned DeferredResult can yield the
        // block's value of type T.
        if (start.isLazy()) {
            coroutine = new LazyAsyncCoroutine<>(newContext, block);
        } else {
            coroutine = new AsyncCoroutine<>(newContext, true);
        }

        coroutine.start(start, coroutine, block);
        return coroutine;
    }
}
