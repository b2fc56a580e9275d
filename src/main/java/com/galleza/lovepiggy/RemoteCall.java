/*
 * Contract to dispatch an object, or invoke with a Kotlin Continuation and an Object result.
 */
package com.galleza.lovepiggy;

public interface RemoteCall {

    void dispatch(Object runnable);

    Object invoke(Object gid, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
