/*
 * Delivers an uncaught coroutine exception to the context's CoroutineExceptionHandler, or to
 * CoroutineExceptionFallback when the context has none or the handler itself throws.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineExceptions {
    public static final void handleCoroutineException(CoroutineContextHolder context, Throwable exception) {
        try {
            CoroutineExceptionHandler coroutineExceptionHandler = context.getCoroutineContext().get(CoroutineExceptionHandler.Key);
            if (coroutineExceptionHandler != null) {
                coroutineExceptionHandler.handleException(context.getCoroutineContext(), exception);
                return;
            }
        } catch (Throwable handlerException) {
            // The fallback gets the original error combined with the handler's own failure, so
            // neither is lost.
            CoroutineExceptionFallback.handle(context, combineExceptions(exception, handlerException));
            return;
        }
        CoroutineExceptionFallback.handle(context, exception);
    }

    public static final Throwable combineExceptions(Throwable exception, Throwable handlerException) {
        // If the handler rethrew the original, it is returned unchanged; otherwise the handler's
        // failure becomes the cause of a new RuntimeException that carries the original as
        // suppressed.
        if (exception == handlerException) {
            return exception;
        }
        RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
        ThrowableUtils.addSuppressed(runtimeException, exception);
        return runtimeException;
    }
}
