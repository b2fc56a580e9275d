package com.galleza.lovepiggy

import io.reactivex.Observable

/** What a Retrofit service call returns when it is not a suspend function (RxJava2 call adapter). */
typealias ObservableResult<T> = Observable<T>
