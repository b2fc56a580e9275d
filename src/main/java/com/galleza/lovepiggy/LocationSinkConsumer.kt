/*
 * Forwards a live location update to the shared subject as a LocationModel.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.LocationModel
import com.quavatro.cyvozo.logger.IKLog

internal object LocationSinkConsumer : RxAction<LocationResult?> {
    override fun call(locationResult: LocationResult?) {
        IKLog.d("LocationComponent.doOnNext():hasObservers = ${LocationComponent.subject().hasObservers()}")
        // Null results are dropped, and so is any result that arrives while nothing subscribes to
        // the subject, since it keeps no backlog.
        if (locationResult != null && LocationComponent.subject().hasObservers()) {
            LocationComponent.subject()
                .onNext(LocationModel.create(locationResult!!))
        }
    }
}
