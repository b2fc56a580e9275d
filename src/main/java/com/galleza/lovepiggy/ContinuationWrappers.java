/*
 * Static helpers that wrap a continuation in a SafeWrapper and attach observers to a HandlerHost;
 * each subscribe method wraps its argument in an observer before calling addHandler.
 */
package com.galleza.lovepiggy;

public final class ContinuationWrappers {

    /**
     * 续体可拦截且其持有的包装仍有效时复用该包装，否则以模式 2 新建包装。
     */
    public static final <T> SafeWrapper<T> wrap(Resumable<? super T> continuation) {
        SafeWrapper<T> safeWrapper;

        SafeWrapper<T> wrap;
        // A continuation that is not Interceptable, or whose intercept gives null, skips reuse and
        // gets a new wrapper.
        if (continuation instanceof Interceptable) {
            safeWrapper = (SafeWrapper<T>) ((Interceptable) continuation).intercept();
            if (safeWrapper != null) {
                if (!safeWrapper.isValid()) {
                    safeWrapper = null;
                }
                wrap = safeWrapper;
                if (wrap != null) {
                    return wrap;
                }
            }
        }

        return new SafeWrapper(continuation, 2);
    }

    public static final void subscribeWithPercent(HandlerHost<?> host, Percent percent) {
        host.addHandler(new PercentObserver(percent));
    }

    public static final void subscribeWithId(HandlerHost<?> host, CompletionCallback handler) {
        host.addHandler(new IdObserver(handler));
    }


}
