package com.galleza.lovepiggy;

import rx.functions.Action1;

/**
 * Action taking one value, used as onNext / onError handler of the request observables.
 */
public interface ResultAction<T> extends Action1<T> {
}
