package com.galleza.lovepiggy

import rx.functions.Func1

/**
 * Maps a request's untyped result to another value (an RxJava 1 map step).
 */
interface MapFunction : Func1<Any?, Any?>
