/*
 * Pairs a value waiting to be sent with its sender's suspended continuation. A receiver can take
 * the element and wake the sender with the unit value, or the sender can be failed when the
 * channel is closed.
 */
package com.galleza.lovepiggy;

import kotlin.Result;

public class ContinuationWrapper<E> extends PendingSend {
    private final E value;
    public final SuspendedContinuation<UnitValue> block;

    @Override
    public E getElement() {
        return value;
    }

    public ContinuationWrapper(E value, SuspendedContinuation<? super UnitValue> block) {
        this.value = value;
        this.block = (SuspendedContinuation<UnitValue>) block;
    }

    @Override
    public MarkerToken tryResume(LinkedNode.PrepareOperation idempotent) {
        // A null token means the resume was refused, and that is reported to the caller as null.
        final Object token = block.tryResume(UnitValue.INSTANCE, idempotent != null ? idempotent.descriptor : null);
        if (token == null) return null;
        if (DebugChecks.assertionsEnabled()) {
            if (!(token == ContinuationTokens.RESUMED)) {
                throw new AssertionError();
            }
        }
        // The prepare operation is finished only after the resume was claimed.
        if (idempotent != null) idempotent.finish();
        return ContinuationTokens.RESUMED;
    }

    @Override
    public void completeResume() {
        block.completeResume(ContinuationTokens.RESUMED);
    }

    @Override
    public void resumeWithClosed(ClosedChannel<?> user) {
        // The sender is resumed with a failed Result that wraps the closed channel's send
        // exception.
        Object obj = Result.constructor_impl(ResultFailures.createFailure(user.getSendException()));
        block.resumeWith(obj);
    }

    @Override
    public String toString() {
        return DebugStrings.simpleClassName(this) + '@' + DebugStrings.hexAddress(this) + "(" + getElement() + ')';
    }

}
