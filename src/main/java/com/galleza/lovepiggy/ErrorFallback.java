package com.galleza.lovepiggy;

/**
 * The value a stream gives in place of an error (for onErrorReturn): call hands on to
 * onErrorEmpty.
 */
public abstract class ErrorFallback<T, R> implements Mapper<T, R> {

    public abstract R onErrorEmpty(T error);

    @Override
    public R call(T error) {
        return onErrorEmpty(error);
    }
}
