/*
 * A singleton that must get init first; until then the context is null, manager() returns null,
 * and each query reports not ready or nothing. getLastKnownLocation picks the most recent cached
 * fix among enabled providers. requestLocationUpdate checks readiness, permission and provider in
 * that order, then races a single platform update against a timeout on the main looper. Whichever
 * fires first answers the callback exactly once and removes the listener. Results carry only
 * latitude and longitude as text.
 */
package com.galleza.lovepiggy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * The device's location through the platform LocationManager (GPS and network providers): the
 * last known fix and single fresh fixes. Region names are left empty: no geocoder is used.
 */
public final class LocationClient {

    /**
     * Codes passed to onLocationUpdateFailed, one per early exit or the timeout in
     * requestLocationUpdate.
     */
    public static final int ERROR_NOT_READY = 1;
    public static final int ERROR_NO_PERMISSION = 2;
    public static final int ERROR_NO_PROVIDER = 3;
    public static final int ERROR_TIMEOUT = 4;

    private static final LocationClient INSTANCE = new LocationClient();

    /**
     * Null until init; it gates readiness, permission checks and the location manager.
     */
    private Context context;
    /**
     * A default config is kept when init is given null, so the timeout always has a value.
     */
    private LocationConfig config = new LocationConfig();
    private LocationLogger logger;
    /**
     * On the main looper, the same looper the single update is delivered on, so the timeout and
     * the fix never run at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationClient() {
    }

    public static LocationClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, LocationConfig config, LocationLogger logger) {
        // The application context is kept, so a shorter-lived context passed in is not held by the
        // singleton.
        this.context = context.getApplicationContext();
        if (config != null) {
            this.config = config;
        }
        this.logger = logger;
        log("init");
    }

    /** Whether init has run, so that fixes can be asked for. */
    public boolean isLocationReady() {
        return context != null;
    }

    public boolean hasLocationPermission() {
        if (context == null) {
            return false;
        }
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationServiceEnabled() {
        LocationManager manager = manager();
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** The newest fix any provider still holds, or null without permission or fix. */
    @SuppressLint("MissingPermission")
    @Nullable
    public LocationResult getLastKnownLocation() {
        LocationManager manager = manager();
        if (manager == null || !hasLocationPermission()) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked; the fix with the largest time wins, e.g. a network fix
        // at t=200 beats a GPS fix at t=100.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? null : toResult(best);
    }

    /**
     * Asks for one fresh fix; the callback gets it, or a failure when the client is not ready, the
     * permission or every provider is missing, or no fix came within the configured time.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdate(String tag, final LocationCallback callback) {
        log("requestLocationUpdate: " + tag);
        final LocationManager manager = manager();
        if (manager == null) {
            // These failures are reported synchronously on the caller's thread, before any
            // listener is registered.
            callback.onLocationUpdateFailed(ERROR_NOT_READY, "location client not ready");
            return;
        }
        if (!hasLocationPermission()) {
            callback.onLocationUpdateFailed(ERROR_NO_PERMISSION, "no location permission");
            return;
        }
        // The network provider is tried before GPS; with neither enabled the request fails.
        final String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            callback.onLocationUpdateFailed(ERROR_NO_PROVIDER, "location service disabled");
            return;
        }
        // A one-element array gives the listener and the timeout a shared mutable flag; the first
        // to set it answers, and the other returns.
        final boolean[] answered = {false};
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (answered[0]) {
                    return;
                }
                answered[0] = true;
                // Updates are removed once the fix is taken, so no more fixes reach this listener.
                manager.removeUpdates(this);
                callback.onLocationUpdateSuccess(toResult(location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        // After config.timeoutMillis (30,000 ms by default) the request fails unless a fix was
        // already delivered.
        handler.postDelayed(() -> {
            if (answered[0]) {
                return;
            }
            answered[0] = true;
            // The listener is removed on timeout, so a late fix is not delivered to it.
            manager.removeUpdates(listener);
            callback.onLocationUpdateFailed(ERROR_TIMEOUT, "location timeout");
        }, config.timeoutMillis);
    }

    private LocationManager manager() {
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static LocationResult toResult(Location location) {
        LocationResult result = new LocationResult();
        // Coordinates are stored as decimal text; the region fields of the result are left unset.
        result.latitude = String.valueOf(location.getLatitude());
        result.longitude = String.valueOf(location.getLongitude());
        return result;
    }

    private void log(String msg) {
        if (logger != null) {
            logger.log(msg);
        }
    }
}
