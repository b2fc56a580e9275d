package com.galleza.lovepiggy;

public interface ValueConsumer<T> {
    void accept(T t) throws Exception;
}
