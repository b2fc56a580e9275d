package com.galleza.lovepiggy;

/**
 * Subscriber of a request observable that takes the parsed response as a plain object; its
 * callbacks do nothing until overridden.
 */
public abstract class RequestSubscriber extends RxSubscriber<Object> {
}
