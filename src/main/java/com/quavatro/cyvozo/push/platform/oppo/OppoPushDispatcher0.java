/*
 * Trampoline activity for tapped OPPO push notifications: it hands the launching intent's "data"
 * extra to PushManager as an OPPO notification click and then closes itself. On API level 26 with
 * a translucent or floating theme, it resets the manifest orientation through reflection before
 * super.onCreate and ignores setRequestedOrientation. Android 8.0 throws IllegalStateException for
 * such activities with a fixed orientation. The theme probe returns false if the reflection fails.
 */
package com.quavatro.cyvozo.push.platform.oppo;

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

public class OppoPushDispatcher0 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // fixed bug in oreo orientation.
        if (Build.VERSION.SDK_INT == 26) {
            // The reset must precede super.onCreate, where the platform checks the orientation;
            // its outcome is only logged.
            if (isTranslucentOrFloating()) {
                Log.i("INKEPUSH", "onCreate fixOrientation when Oreo, result = " + fixOrientation());
            }
        }

        super.onCreate(savedInstanceState);
        // requestFeature has to be called before any content is added; no content view is set
        // here.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();

        // A null intent closes the activity and skips the click report.
        if (intent == null) {
            finishOnUiThread();
            return;
        }

        String args = intent.getStringExtra("data");

        if (DebugConfig.DEBUG) {
            Log.d("INKEPUSH", "OppoPushDispatcher0 onNotificationMessageClicked is called. " + args);
        }

        // args may be null when the extra is absent.
        PushManager.getInstance().onNotifyClick(this, args, InkePushType.OPPOPUSH);

        finishOnUiThread();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // oreo的activity，如果Manifest中设置背景为透明时，不调用setRequestedOrientation
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating()) {
                Log.i("INKEPUSH", "avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void finishOnUiThread() {
        // Called from onCreate on the UI thread, so finish runs right away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private boolean isTranslucentOrFloating() {
        boolean ret = false;
        try {
            // Loads the internal window attribute array; errors from any reflective step are
            // caught and leave ret false.
            @SuppressLint("PrivateApi") @SuppressWarnings("unchecked") Class localClass = Class.forName("com.android.internal.R$styleable");
            Field field = localClass.getField("Window");
            TypedArray localTypedArray = this.obtainStyledAttributes((int[]) field.get(null));
            try {
                Method localMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);

                localMethod.setAccessible(true);
                ret = (boolean) localMethod.invoke(null, localTypedArray);
                localMethod.setAccessible(false);
            } finally {
                // Releases the attributes whether or not the invoke succeeded.
                localTypedArray.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private boolean fixOrientation() {
        try {
            // Setting the orientation in the private mActivityInfo to unspecified keeps the Oreo
            // orientation check from firing; returns false if the reflection fails.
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
