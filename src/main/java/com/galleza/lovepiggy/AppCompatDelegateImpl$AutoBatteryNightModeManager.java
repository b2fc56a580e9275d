package com.galleza.lovepiggy;

/**
 * Where the audio engine dumps the captured voice (pcm) of the room: a file in the live-record
 * directory.
 */
public class AppCompatDelegateImpl$AutoBatteryNightModeManager {

    public static String INotificationSideChannel() {
        return AppPaths.liveRecordDir() + "record.pcm";
    }
}
