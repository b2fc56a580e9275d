/*
 * Converts between kotlin.Result values and the completion objects used by coroutine code.
 * Successes pass through unchanged or wrapped, failures become ExceptionalResult, and resumeResult
 * turns such an object back into a Result. Stack traces of failures are recovered only when the
 * debug flag is on and the coroutine is a StackFrameHolder.
 */
package com.galleza.lovepiggy;

import kotlin.Result;

public final class ResultUtils {
    public static Object transformResult$default(Object obj, UnaryFunction transform, int mask, Object obj2) {
        // Bit 0 of mask marks transform as omitted, so it is treated as null.
        if ((mask & 1) != 0) {
            transform = null;
        }
        return transformResult(obj, transform);
    }

    public static final <T> Object transformResult(Object raw, UnaryFunction<? super Throwable, UnitValue> transform) {
        Object before = raw;
        Throwable error = Result.exceptionOrNull_impl(before);

        if (error == null) {
            if (transform != null) {
                // A success with a transform is wrapped so the transform travels with the value.
                before = new ResultWithCancellation(before, transform);
            }
            return before;
        } else {
            return new ExceptionalResult(error, false, 2, null);
        }
    }

    public static final <T> Object recoverResult(Object raw, CancellableHandle<?> coroutine) {
        Object before = raw;
        Throwable error = Result.exceptionOrNull_impl(before);

        if (error == null) {
            return before;
        } else {
            Throwable error2 = ((true ^ DebugFlags.recoverStackTraces()) || !(coroutine instanceof StackFrameHolder)) ? error : StackTraceRecovery.recover(error, (StackFrameHolder) coroutine);

            return new ExceptionalResult(error2, false, 2, null);
        }
    }

    public static final <T> Object resumeResult(Object raw, ResultContinuation<? super T> coroutine) {
        Object before = raw;

        if (before instanceof ExceptionalResult) {
            Result.Companion companion = Result.Companion;
            Throwable e = ((ExceptionalResult) before).cause;
            if (DebugFlags.recoverStackTraces() && coroutine instanceof StackFrameHolder) {
                e = StackTraceRecovery.recover(e, (StackFrameHolder) coroutine);
            }
            return Result.constructor_impl(ResultFailures.createFailure(e));
        } else {
            Result.Companion companion = Result.Companion;
            return Result.constructor_impl(before);
        }
    }

}
