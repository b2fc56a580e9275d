package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBasicInstall;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBasicStartup;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * 统计类
 */

public class StartupTracker {
    /** The instance the launcher screen reports its start through. */
    public static final StartupTracker INSTANCE = new StartupTracker();

    /** Start type of an app opened from its launcher icon (a push wake-up is 3). */
    private static final int START_TYPE_LAUNCH = 1;

    /** The app was opened from the launcher. */
    public void trackLaunch() {
        trackStartup(START_TYPE_LAUNCH);
    }

    // 安装统计
    public static void trackInstall() {
        // Prepared before the install event is sent.
        TrackerSession.prepare();
        TrackBasicInstall install = new TrackBasicInstall();
        Trackers.getInstance().sendTrackData(install);

    }

    // 打开
    public static void trackStartup(int startType) {
        TrackBasicStartup startup = new TrackBasicStartup();
        startup.start_type = String.valueOf(startType);
        // The group is read when the event is sent.
        startup.group = String.valueOf(LoginDialogActivity.getGroupId());
        Trackers.getInstance().sendTrackData(startup);
        // Finished only after the startup event has been sent.
        TrackerSession.finish();
    }
    public static void trackStartup(int startType, String channel) {
        TrackBasicStartup startup = new TrackBasicStartup();
        startup.start_type = String.valueOf(startType);
        // A null channel becomes the text "null", not a null field.
        startup.channel = String.valueOf(channel);
        startup.group = String.valueOf(LoginDialogActivity.getGroupId());
        Trackers.getInstance().sendTrackData(startup);
        TrackerSession.finish();
    }
}
