package com.galleza.lovepiggy;

/**
 * The app's one-argument action for rx chains (doOnNext, subscribe); it is an rx Action1.
 */
public interface Action1<T> extends rx.functions.Action1<T> {
}
