/*
 * Runs every API result stream through one chain: ErrorMapper replaces upstream errors,
 * ResultValidator checks each result, and subscription runs on the I/O scheduler when useCache is
 * true, otherwise on computation.
 */
package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * 将错误转换为 ApiException，校验结果并指定调度器
 */
class ApiResultTransformer<RESULT : ApiBaseResult>(private val useCache: Boolean = true) : ObservableTransformer<RESULT, RESULT> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(upstream: Observable<RESULT>): ObservableSource<RESULT> {
        // ApiExceptions thrown by ResultValidator arise after onErrorResumeNext, so they reach
        // subscribers without being remapped.
        return upstream.onErrorResumeNext(ErrorMapper)
                .map(ResultValidator)
                .subscribeOn(if (useCache) SchedulerProvider.ioScheduler() else SchedulerProvider.computationScheduler()) as ObservableSource<RESULT>
    }

}
