package com.galleza.lovepiggy;

import java.util.concurrent.TimeUnit;

/**
 * Remembers when the user last refused the location permission: the app does not ask again for
 * 48 hours after a refusal.
 */
public final class LocationPermissionRecorder {

    private static final String KEY_DENIED_AT = "LOCATION_PERMISSION_DENIED_AT";
    private static final long QUIET_PERIOD = TimeUnit.HOURS.toMillis(48);

    private LocationPermissionRecorder() {
    }

    /** Whether the permission may be asked for now: never refused, or refused 48 hours ago or more. */
    public static boolean canRequest() {
        long deniedAt = PrefsHelper.getInstance().getLong(KEY_DENIED_AT, 0L);
        return deniedAt <= 0L || System.currentTimeMillis() - deniedAt >= QUIET_PERIOD;
    }

    /** Records a refusal now. */
    public static void recordDenied() {
        PrefsHelper.getInstance().putLong(KEY_DENIED_AT, System.currentTimeMillis());
    }
}
