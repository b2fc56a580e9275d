/*
 * Invisible activity that a tapped Huawei push notification opens: it reads the "data" string
 * extra from its launching intent, reports it to PushManager as an HMS notification click, and
 * finishes at once. On API level 26 with a translucent or floating theme, Android 8.0 throws
 * IllegalStateException for a fixed orientation. For that case it clears the manifest orientation
 * through reflection before super.onCreate and drops later setRequestedOrientation calls.
 */
package com.quavatro.cyvozo.push.platform.hms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.galleza.lovepiggy.DebugConfig;
import com.galleza.lovepiggy.PushManager;
import com.quavatro.cyvozo.push.model.InkePushType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HuaWeiPushDispatcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // fixed bug in oreo orientation.
        if (Build.VERSION.SDK_INT == 26) {
            // Runs before super.onCreate so the orientation is already unspecified when
            // Activity.onCreate checks it; the result of the reset is only logged.
            if (isTranslucentOrFloating()) {
                Log.i("INKEPUSH", "onCreate fixOrientation when Oreo, result = " + fixOrientation());
            }
        }

        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();

        // Without an intent the activity closes without notifying PushManager.
        if (intent == null) {
            finishOnUiThread();
            return;
        }

        // A missing extra yields null, which is passed to PushManager unchanged.
        String args = intent.getStringExtra("data");

        if (DebugConfig.DEBUG) {
            Log.d("INKEPUSH", "HuaWeiPushDispatcher onNotificationMessageClicked is called. " + args);
        }

        PushManager.getInstance().onNotifyClick(this, args, InkePushType.HMSPUSH);

        // onCreate runs on the UI thread, so runOnUiThread executes finish immediately rather than
        // queuing it.
        finishOnUiThread();
    }

    // oreo的activity，如果Manifest中设置背景为透明时，不调用setRequestedOrientation
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating()) {
                Log.i("INKEPUSH", "avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void finishOnUiThread() {
        final Activity activity = HuaWeiPushDispatcher.this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    private boolean isTranslucentOrFloating() {
        boolean ret = false;
        try {
            // R$styleable.Window is the internal int array of window theme attributes; a missing
            // class, field or method lands in the catch and leaves ret false.
            @SuppressLint("PrivateApi") @SuppressWarnings("unchecked") Class localClass = Class.forName("com.android.internal.R$styleable");
            Field field = localClass.getField("Window");
            TypedArray localTypedArray = this.obtainStyledAttributes((int[]) field.get(null));
            try {
                // Hidden static method, hence invoke with a null receiver.
                Method localMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);

                localMethod.setAccessible(true);
                ret = (boolean) localMethod.invoke(null, localTypedArray);
                localMethod.setAccessible(false);
            } finally {
                // Recycled in finally so the TypedArray is released even when invoke throws.
                localTypedArray.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private boolean fixOrientation() {
        try {
            // Overwrites the orientation in Activity's private mActivityInfo; returns false if the
            // field is missing or inaccessible.
            Field mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfoField.setAccessible(true);
            ActivityInfo mActivityInfo = (ActivityInfo) mActivityInfoField.get(this);
            mActivityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfoField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
