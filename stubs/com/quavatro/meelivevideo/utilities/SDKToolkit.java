// Stand-in for the live audio/video SDK's toolkit (com.quavatro.meelivevideo, not served by any
// registry). No media engine is behind it: nothing initializes it, so it has no application
// context; it keeps the log listener and the environment flag the app hands in, passes error log
// lines to that listener, and takes network-change notices.
package com.quavatro.meelivevideo.utilities;

import android.content.Context;

public final class SDKToolkit {

    /** Receives the SDK's log lines. */
    public interface LogListener {
        void onSDKLog(String log);
    }

    private static final Context applicationContext = null;
    private static volatile LogListener logListener;
    private static volatile int krnsEnv;
    private static volatile int networkChanges;

    private SDKToolkit() {
    }

    public static String Version() {
        return "0";
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    /** Error log line of the SDK: handed to the log listener as "tag: msg". */
    public static void INKELOGE(String tag, String msg) {
        LogListener listener = logListener;
        if (listener != null) {
            listener.onSDKLog(tag + ": " + msg);
        }
    }

    public static void setKrnsEnv(int env) {
        krnsEnv = env;
    }

    /** Tells the SDK the device's network changed; with no engine there is nothing to reconnect. */
    public static void networkChanged() {
        networkChanges++;
    }
}
