package com.galleza.lovepiggy;

/**
 * Answer to {@link LocationClient#requestLocationUpdate}: one fix or one failure.
 */
public interface LocationCallback {

    void onLocationUpdateFailed(int errorCode, String errorMsg);

    void onLocationUpdateSuccess(LocationResult location);
}
