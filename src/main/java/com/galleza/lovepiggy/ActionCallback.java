package com.galleza.lovepiggy;

import rx.functions.Action1;

/**
 * Receives the result of a request stream (given to subscribe): call gets each value.
 */
public interface ActionCallback<T> extends Action1<T> {
}
