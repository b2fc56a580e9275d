/*
 * Callback that receives a ValueEmitter and may throw any Exception.
 */
package com.galleza.lovepiggy;

public interface ThrowingConsumer<T> {

    void accept(ValueEmitter<T> emitter) throws Exception;

}
