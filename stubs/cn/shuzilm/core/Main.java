// Stand-in for the Shuzilm device-id SDK's entry point (not served by any registry). The device-id
// service is not rebuilt: every query answers null (no id) through its listener.
package cn.shuzilm.core;

import android.content.Context;

public class Main {
    private Main() {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        if (listener != null) {
            listener.handler(null);
        }
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        if (listener != null) {
            listener.handler(null);
        }
    }
}
