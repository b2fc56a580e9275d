/*
 * Flow whose collection runs a stored three-argument block with the collector and continuation.
 */
package com.galleza.lovepiggy;

final class SafeFlow<T> extends AbstractFlow<T> {

    private final Function3<FlowCollector<? super T>, Continuation<? super UnitValue>, Object> action;

    public SafeFlow(Function3<? super FlowCollector<? super T>, ? super Continuation<? super UnitValue>, ?> block) {
        // The double cast drops the wildcard bounds so that invoke accepts the collector and
        // continuation directly.
        action = (Function3<FlowCollector<? super T>, Continuation<? super UnitValue>, Object>) (Function3) block;
    }

    @Override
    public Object collectSafely(FlowCollector<? super T> flowCollector, Continuation<? super UnitValue> continuation) {
        Object result = action.invoke(flowCollector, continuation);
        // A suspended marker is returned unchanged so the caller suspends; any other result
        // becomes UnitValue.INSTANCE.
        if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return UnitValue.INSTANCE;
    }

}
