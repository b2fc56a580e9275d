/*
 * Declares a callback that takes six typed arguments and returns a result of type R.
 */
package com.galleza.lovepiggy

/**
 * 接收六个参数的函数
 */
interface SixArgFunction<
        P1,
        P2,
        P3,
        P4,
        P5,
        P6,
        R
> : Callback<R> {
    fun invoke(first: P1, second: P2, third: P3, fourth: P4, fifth: P5, sixth: P6): R
}
