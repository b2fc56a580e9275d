/*
 * A static facade over flow operations: each method forwards its arguments unchanged to one helper
 * class, such as FlowCollecting, FlowReductions, FlowBuffering, FlowLimits or FlowTransforms, and
 * returns that helper's result, keeping no state of its own. Terminal operations take the caller's
 * Continuation as their last argument and return Object, passing back exactly what the helper
 * returns. Operators such as map, buffer, takeWhile and distinctUntilChanged instead return a new
 * AsyncFlow. Nothing here checks arguments, so null or out-of-range values reach the helpers as
 * given.
 */
package com.galleza.lovepiggy;

import java.util.Collection;

import kotlinx.coroutines.channels.BufferOverflow;

public final class FlowExtensions {
    /**
     * The continuation is typed for UnitValue, so the flow is collected only for its effects and
     * no element is handed back.
     */
    public static final Object collect(AsyncFlow<?> flow, Continuation<? super UnitValue> continuation) {
        return FlowCollecting.collect(flow, continuation);
    }

    /**
     * The predicate gets each element plus its own Continuation for a Boolean and returns Object,
     * the same calling shape as the outer method.
     */
    public static final <T> Object firstMatching(AsyncFlow<? extends T> flow, BinaryFunction<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate, Continuation<? super T> continuation) {
        return FlowReductions.firstMatching(flow, predicate, continuation);
    }

    /**
     * The operation receives the accumulator, which starts as initial, together with the element
     * and a Continuation for the next accumulator; the final value comes back through the outer
     * Continuation of R.
     */
    public static final <T, R> Object fold(AsyncFlow<? extends T> flow, R initial, TernaryFunction<? super R, ? super T, ? super Continuation<? super R>, ? extends Object> operation, Continuation<? super R> continuation) {
        return FlowReductions.fold(flow, initial, operation, continuation);
    }

    /**
     * The result is typed as the destination's own type C, so the caller gets back the same kind
     * of collection it passed in.
     */
    public static final <T, C extends Collection<? super T>> Object toCollection(AsyncFlow<? extends T> flow, C destination, Continuation<? super C> continuation) {
        return FlowCollections.toCollection(flow, destination, continuation);
    }

    /**
     * replay and onBufferOverflow pass straight through; BufferOverflow is the kotlinx.coroutines
     * enum, not a type from this package.
     */
    public static final <T> AsyncFlow<T> buffer(AsyncFlow<? extends T> flow, int replay, BufferOverflow onBufferOverflow) {
        return FlowBuffering.buffer(flow, replay, onBufferOverflow);
    }

    public static final <T> AsyncFlow<T> takeWhile(AsyncFlow<? extends T> flow, BinaryFunction<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate) {
        return FlowLimits.takeWhile(flow, predicate);
    }

    public static final <T> SharedAsyncFlow<T> asSharedFlow(MutableSharedAsyncFlow<T> sharedFlow) {
        return SharedFlows.asSharedFlow(sharedFlow);
    }

    public static final <T> Object firstValue(AsyncFlow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowReductions.firstValue(flow, continuation);
    }

    public static final <T> Object firstMatchingOrNull(AsyncFlow<? extends T> flow, BinaryFunction<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate, Continuation<? super T> continuation) {
        return FlowReductions.firstMatchingOrNull(flow, predicate, continuation);
    }

    public static final <T, R> AsyncFlow<R> transform(AsyncFlow<? extends T> flow, TernaryFunction<? super ValueCollector<? super R>, ? super T, ? super Continuation<? super UnitValue>, ? extends Object> transform) {
        return FlowTransforms.transform(flow, transform);
    }

    public static final <T> Object emitAll(ValueCollector<? super T> collector, ReceivingChannel<? extends T> channel, Continuation<? super UnitValue> continuation) {
        return ChannelFlows.emitAll(collector, channel, continuation);
    }

    public static final <T> Object firstValueOrNull(AsyncFlow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowReductions.firstValueOrNull(flow, continuation);
    }

    public static final <T> Object countMatching(AsyncFlow<? extends T> flow, BinaryFunction<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate, Continuation<? super Integer> continuation) {
        return FlowCounting.countMatching(flow, predicate, continuation);
    }

    /**
     * S is a supertype of T, so the accumulator may be wider than the elements; unlike fold, no
     * initial value is supplied.
     */
    public static final <S, T extends S> Object reduce(AsyncFlow<? extends T> flow, TernaryFunction<? super S, ? super T, ? super Continuation<? super S>, ? extends Object> operation, Continuation<? super S> continuation) {
        return FlowReductions.reduce(flow, operation, continuation);
    }

    public static final <T> Object singleValue(AsyncFlow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowReductions.singleValue(flow, continuation);
    }

    public static final <T> AsyncFlow<T> distinctUntilChanged(AsyncFlow<? extends T> flow) {
        return FlowDistinct.distinctUntilChanged(flow);
    }

    /**
     * Raw-typed variant that forwards flow, replay, onBufferOverflow, mask and handler unchanged;
     * no defaults are filled in here.
     */
    public static AsyncFlow buffer$default(AsyncFlow flow, int replay, BufferOverflow onBufferOverflow, int mask, Object handler) {
        return FlowBuffering.buffer$default(flow, replay, onBufferOverflow, mask, handler);
    }

    public static final <T, R> AsyncFlow<R> map(AsyncFlow<? extends T> flow, BinaryFunction<? super T, ? super Continuation<? super R>, ? extends Object> transform) {
        return FlowTransforms.map(flow, transform);
    }

    /**
     * The block receives a ValueCollector and a Continuation, and the returned flow is whatever
     * FlowBuilders builds from it.
     */
    public static final <T> AsyncFlow<T> flow(BinaryFunction<? super ValueCollector<? super T>, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        return FlowBuilders.flow(block);
    }

    /**
     * Raw-typed variant of ticker that forwards the scope, both delays, mask and handler
     * unchanged.
     */
    public static ReceivingChannel ticker$default(TaskScope scope, long delayMillis, long initialDelayMillis, int mask, Object handler) {
        return Tickers.ticker$default(scope, delayMillis, initialDelayMillis, mask, handler);
    }

    public static final <T> Object singleValueOrNull(AsyncFlow<? extends T> flow, Continuation<? super T> continuation) {
        return FlowReductions.singleValueOrNull(flow, continuation);
    }

    /**
     * Unlike the other terminal methods, the result is typed Throwable rather than an element, and
     * the collector to emit into is passed in by the caller.
     */
    public static final <T> Object catchImpl(AsyncFlow<? extends T> flow, ValueCollector<? super T> collector, Continuation<? super Throwable> continuation) {
        return FlowErrors.catchImpl(flow, collector, continuation);
    }

    public static final <T> Object collectWith(AsyncFlow<? extends T> flow, BinaryFunction<? super T, ? super Continuation<? super UnitValue>, ? extends Object> action, Continuation<? super UnitValue> continuation) {
        return FlowCollecting.collectWith(flow, action, continuation);
    }

    public static final <T> AsyncFlow<T> flowOf(T value) {
        return FlowBuilders.flowOf(value);
    }

    /**
     * The channel carries UnitValue ticks and is tied to the given scope; both delays are in
     * milliseconds as their names state.
     */
    public static final ReceivingChannel<UnitValue> ticker(TaskScope scope, long delayMillis, long initialDelayMillis) {
        return Tickers.ticker(scope, delayMillis, initialDelayMillis);
    }

    public static final <T> Object count(AsyncFlow<? extends T> flow, Continuation<? super Integer> continuation) {
        return FlowCounting.count(flow, continuation);
    }

    public static final <T> Object collectWhile(AsyncFlow<? extends T> flow, BinaryFunction<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate, Continuation<? super UnitValue> continuation) {
        return FlowLimits.collectWhile(flow, predicate, continuation);
    }
}
