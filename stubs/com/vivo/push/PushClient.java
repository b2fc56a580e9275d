// Stand-in for the vivo push SDK's PushClient (not served by any registry). The push service is not
// rebuilt, so it reports that push is not supported on this device.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static volatile PushClient instance;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    /** The service is not there: every switch reports state 101 (not supported). */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(101);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(101);
        }
    }

    /** Always null: no registration id is ever issued. */
    public String getRegId() {
        return null;
    }
}
