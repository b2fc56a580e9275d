package com.galleza.lovepiggy;

import rx.functions.Action1;

/**
 * A one-argument action (an rx Action1), e.g. the onNext or onError callback of a subscription.
 */
public interface getEmptyVisibility<T> extends Action1<T> {
    @Override
    void call(T t);
}
