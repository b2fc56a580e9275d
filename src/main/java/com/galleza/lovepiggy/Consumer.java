package com.galleza.lovepiggy;

import rx.functions.Action1;

/** Takes the values of a {@link Chain} (doOnNext / doOnError steps and callbacks). */
public interface Consumer<T> extends Action1<T> {
}
