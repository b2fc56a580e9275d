/*
 * Keeps the latest battery temperature in degrees Celsius. The single shared instance registers a
 * receiver for battery-change broadcasts on the application context when it is first created, and
 * that receiver updates the stored value.
 */
package com.quavatro.meelivevideo.quality.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class BatteryMonitor {
    private BroadcastReceiver mReceiver;
    private static BatteryMonitor instance;

    /**
     * Stays 0 until the first broadcast arrives. If no application context existed when the
     * instance was built, it stays 0 for good, because the constructor runs only once.
     */
    float mBatteryTemperature = 0;

    private BatteryMonitor() {
        mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    // The extra is in tenths of a degree, so 352 becomes 35.2. A broadcast without
                    // the extra stores -0.1.
                    int mTemperature = intent.getIntExtra("temperature", -1);
                    mBatteryTemperature = mTemperature / 10f;
                }
            }
        };
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        if (SDKToolkit.getApplicationContext() != null) {
            SDKToolkit.getApplicationContext().registerReceiver(mReceiver, iFilter);
        }
    }

    public static BatteryMonitor getInstance() {
        synchronized (BatteryMonitor.class) {
            if (instance == null) {
                instance = new BatteryMonitor();
            }
            return instance;
        }
    }

    public float getBatteryTemperature() {
        return mBatteryTemperature;
    }

}
