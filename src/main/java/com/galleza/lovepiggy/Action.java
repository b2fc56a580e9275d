package com.galleza.lovepiggy;

/**
 * An action on one value; it is an RxJava Action1, so it can be handed to subscribe and doOnNext.
 */
public interface Action<T> extends rx.functions.Action1<T> {
}
