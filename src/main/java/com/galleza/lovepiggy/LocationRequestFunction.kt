/*
 * Bridges one callback-based location update request into an Rx subscriber, which receives either
 * a single result or an error.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.logger.IKLog

internal object LocationRequestFunction : (RxSubscriber<in LocationResult?>) -> Unit {

    override fun invoke(it: RxSubscriber<in LocationResult?>) {
        LocationClient.getInstance().requestLocationUpdate("lovepiggy",object:
            LocationCallback {
            override fun onLocationUpdateFailed(errorCode: Int, errorMsg: String?) {
                IKLog.d("LocationComponent.onLocationUpdateFailed(): errorCode = $errorCode, errorMsg = $errorMsg")
                // The failure code and message are carried only in the error's text.
                it.onError(Throwable("code=$errorCode, error=$errorMsg"))
                it.onCompleted()
            }

            override fun onLocationUpdateSuccess(location: LocationResult?) {
                IKLog.d("LocationComponent.onLocationUpdateSuccess()")
                // The location may be null, and LocationSinkConsumer skips null values; the stream
                // completes after this one item.
                it.onNext(location)
                it.onCompleted()
            }

        })

    }
}
