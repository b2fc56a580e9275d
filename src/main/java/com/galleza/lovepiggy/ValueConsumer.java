package com.galleza.lovepiggy;

/**
 * A consumer of values; it is an RxJava 2 Consumer, so it can be handed to subscribe().
 */
public interface ValueConsumer<T> extends io.reactivex.functions.Consumer<T> {
    @Override
    void accept(T t) throws Exception;
}
