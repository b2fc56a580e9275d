package com.galleza.lovepiggy;

public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
