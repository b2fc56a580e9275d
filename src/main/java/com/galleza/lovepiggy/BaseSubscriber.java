package com.galleza.lovepiggy;

/**
 * Subscriber of the request observables whose callbacks do nothing until overridden; the same as
 * {@link RxSubscriber} under the name its callers use.
 */
public abstract class BaseSubscriber<T> extends RxSubscriber<T> {
}
