/*
 * Collects device locations and uploads them through one shared subject. Two producers push
 * LocationModel values into it: the last-known-location path and the live request path. The
 * pipeline built in onAppCreate then deduplicates, records, filters and reports them. onAppCreate
 * must run first, because the subject keeps nothing and both producers skip emitting while it has
 * no observers. The requesting and hasReportedRoomLocation flags make a room-triggered request
 * count as reported only once.
 */
package com.galleza.lovepiggy

import rx.Observable as RxObservable
import rx.Subscription as RxSubscription

import android.app.Application
import com.galleza.common.network.domain.DomainManager
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.cyvozo.LocationModel
import com.quavatro.cyvozo.ReportLocationParam
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

object LocationComponent : AppLifeCycle() {

    /**
     * Created on the first subject() call and serialized, so onNext calls from several producers
     * are delivered one at a time.
     */
    private val subjectLazy =
        lazy {
            rx.subjects.PublishSubject.create<LocationModel>()
                .toSerialized()
        }

    private var subscription: RxSubscription? = null

    private var lastLocation: LocationModel? = null

    /**
     * True only while a request started by reportLocationFromRoom is pending; reportLocation reads
     * it when the upload result arrives, not when it starts.
     */
    private var requesting = false

    /**
     * Once true, reportLocationFromRoom returns without requesting again.
     */
    private var hasReportedRoomLocation = false

    internal fun setLastLocation(location: LocationModel?) {
        location ?: return
        lastLocation = location
    }

    internal fun reportLocation(location: LocationModel): Boolean {
        // 已获取了服务器分配的域名，才能够上报经纬度
        IKLog.d("LocationComponent.reportLocation(): domainAvailable = ${DomainManager.getInstance().domainAvailable()}")
        if (!DomainManager.getInstance().domainAvailable()) {
            return false
        }
        // Returns true as soon as the upload is launched, not when it succeeds; exceptions inside
        // the coroutine go to LocationErrorHandler, which only logs them.
        AppCoroutineScope.launch(LocationErrorHandler(CoroutineExceptionHandler)) {
            val param = ReportLocationParam()
            param.gps_secret = location.encryptCoordinates
            val result: ApiBaseResult? = LocationApi.reportLocation(param)
            if (result != null && result.success() && requesting) {
                hasReportedRoomLocation = true
            }
            IKLog.d("LocationComponent.reportLocation():result = ${result != null && result.success()}, error = [${result?.message}, ${result?.code}]")
        }

        return true
    }

    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)
        LocationClient.getInstance()
            .init(
                application,
                LocationConfig().also { IKLog.d("LocationComponent.config(): false") },
                LocationLogAction
            )
        // distinctUntilChanged drops a location equal to the previous one, and the last location
        // is stored before the validity filter, so rejected locations are still kept.
        subscription = subject()
            .observeOn(RxSchedulers.worker())
            .subscribeOn(RxSchedulers.worker())
            .distinctUntilChanged()
            .doOnNext(LastLocationUpdater)
            .filter(LocationValidityFilter)
            .map(LocationAvailabilityMapper)
            .subscribe(DefaultSubscriber("report location error"))
    }

    override fun onAppStartPermissionGranted() {
        if (LocationPolicy.isAllowed()) {
            requestLocation()
        }
    }

    override fun onAppReady(application: Application) {
        reportLastKnownLocation()
    }

    override fun onLogin() {
        reportLastKnownLocation()
    }

    private fun requestLocation(isFromRoom: Boolean = false) {
        IKLog.d("LocationComponent.requestLocation()")
        requesting = isFromRoom
        // Both checks are deferred, so they run on subscription. Permission false and service true
        // gives (false, true), which passes the OR and starts the request.
        RxObservable.combineLatest(
            RxObservables.defer(LocationPermissionCheck),
            RxObservables.defer(LocationServiceCheck),
            BooleanPairCreator
        )
            .filter(BooleanPairOr)
            .flatMap(LocationRequestMapper)
            .subscribe(DefaultSubscriber("request location error"))
    }

    private fun reportLastKnownLocation() {
        IKLog.d("LocationComponent.reportLastKnownLocation()")
        if (!isLocationEnabled()) {
            return
        }
        RxObservables.defer(LocationSourceSupplier)
            .filter(LocationEventFilter)
            .doOnNext(LocationEmitter)
            .subscribe(DefaultSubscriber("report last known location error."))
    }

    fun reportLocationFromRoom() {
        IKLog.d("LocationComponent.reportLocationFromRoom() hasReportRoomLocation = $hasReportedRoomLocation")
        // Cleared even on the early return, so a pending room request's later result no longer
        // marks the room location as reported.
        requesting = false
        if (hasReportedRoomLocation || !LocationPolicy.isAllowed()) {
            return
        }
        // 可以上报经纬度，在合适的时候向地图定位，刷新经纬度
        requestLocation(true)
    }

    private fun isLocationEnabled(): Boolean {
        return LocationClient.getInstance()
            .hasLocationPermission() || LocationClient.getInstance()
            .isLocationServiceEnabled()
    }

    internal fun subject() = subjectLazy.value
}
