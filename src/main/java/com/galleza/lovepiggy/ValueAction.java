package com.galleza.lovepiggy;

import rx.functions.Action1;

/**
 * An action on one value (an Rx Action1).
 */
public interface ValueAction<T> extends Action1<T> {
}
