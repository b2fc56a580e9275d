/*
 * Exposes static entry points that forward coroutine creation and interception to
 * CoroutineIntrinsics, and the suspension marker to IntrinsicsBase, so callers can reach them
 * without an instance.
 */
package com.galleza.lovepiggy

class CoroutineIntrinsicsFacade : IntrinsicsBase() {
    companion object {
        @JvmStatic
        fun <R, T> createCoroutineUnintercepted(
            block: (R, ContinuationHandle<T>) -> Any?,
            receiver: R,
            completion: ContinuationHandle<T>
        ): ContinuationHandle<Unit> =
            CoroutineIntrinsics.createWithReceiver(block, receiver, completion)

        /**
         * Same as createCoroutineUnintercepted, but for blocks that take only the continuation and
         * no receiver.
         */
        @JvmStatic
        fun <T> createCoroutineUninterceptedWithoutReceiver(
            block: (ContinuationHandle<T>) -> Any?,
            completion: ContinuationHandle<T>
        ): ContinuationHandle<Unit> =
            CoroutineIntrinsics.create(block, completion)

        /**
         * Reads IntrinsicsBase.suspended on each call rather than holding a copy of its own.
         */
        @JvmStatic
        fun getCOROUTINE_SUSPENDED(): Any = IntrinsicsBase.suspended

        @JvmStatic
        fun <T> intercepted(continuation: ContinuationHandle<T>): ContinuationHandle<T> =
            CoroutineIntrinsics.intercept(continuation)
    }
}
