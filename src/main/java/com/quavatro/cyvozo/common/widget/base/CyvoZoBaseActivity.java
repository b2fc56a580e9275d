/*
 * Base activity that ties each screen's lifecycle to app-wide services. On create it subscribes to
 * event 3023 on the shared EventCenter so an open screen finishes itself when that event arrives,
 * and on destroy it unsubscribes with the same listener instance. Pause and resume toggle
 * mActiveFlag, forward to the optional currentView, stop or start cookie syncing on pre-21
 * devices, and report to the Umeng analytics agent only when AnalyticsSwitch allows. Helpers for
 * the soft keyboard and keep-screen-on act on whatever activity or window they are given.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;

import com.galleza.common.ui.app.IkCompatActivity;
import com.galleza.lovepiggy.ActivityConfig;
import com.galleza.lovepiggy.AnalyticsSwitch;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.IEventListener;
import com.galleza.lovepiggy.ReferenceCleaner;
import com.umeng.analytics.MobclickAgent;

@ActivityConfig(enabled = true, applyToAll = true)
public class CyvoZoBaseActivity extends IkCompatActivity {

    /**
     * True between onResume and onPause; it starts false, so a screen that is created but not yet
     * resumed reads as inactive.
     */
    public boolean mActiveFlag = false;

    /**
     * Bound to the thread that constructs the activity; onDestroy drops every pending callback and
     * message on it so posted work cannot run against a destroyed screen.
     */
    public Handler mHandler = new Handler();

    public static final String ENTER_SOURCE_FROM = "source_from";

    public static final String TAG = "BaseActivity";

    /**
     * Kept as a single instance so removeObserver receives exactly the object that addObserver was
     * given.
     */
    private final IEventListener appExitListener = (what, arg1, arg2, obj) -> onAppExit(what, arg1, arg2, obj);

    /**
     * Page view that lifecycle calls are forwarded to; it may be null, and each use checks for
     * that.
     */
    public CyvoZoBaseView currentView = null;

    //region 生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate and removed in onDestroy, so the subscription
        // spans the activity's whole life.
        registEventListener();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    private void registEventListener() {
        // 3023: app exit event
        EventCenter.getInstance().addObserver(3023, appExitListener);
    }

    private void unregisterEventListener() {
        EventCenter.getInstance().removeObserver(3023, appExitListener);
    }

    private void onAppExit(int what, int arg1, int arg2, Object obj) {
        // All four event arguments are ignored; receiving the event is enough to close this
        // screen.
        finish();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Colour value zero is fully transparent, so the window draws no background of its own
        // beneath the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onPause() {
        super.onPause();
        mActiveFlag = false;
        // Dispatched on every pause with zero arguments and no payload.
        EventCenter.getInstance().dispatch(2090, 0, 0, null);

        if (currentView != null) currentView.clearPending();

        // Cookie syncing is only managed below API 21; on newer releases this block is skipped in
        // both pause and resume.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager manager = CookieSyncManager.createInstance(this);
            if (manager != null) {
                manager.stopSync();
            }
        }
        if (AnalyticsSwitch.isEnabled()) MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        mActiveFlag = true;
        if (currentView != null) currentView.onPageStop();

        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager manager = CookieSyncManager.createInstance(this);
            if (manager != null) {
                manager.startSync();
            }
        }
        if (AnalyticsSwitch.isEnabled()) MobclickAgent.onResume(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventListener();
        if (currentView != null) currentView.onPageStart();
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        ReferenceCleaner.clearActivity(this);
        ReferenceCleaner.clearObject((Object) this);
        ReferenceCleaner.clearContext(this);
    }
    //endregion

    public CyvoZoBaseView getCurrentView() {
        return currentView;
    }


    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Returns the InputMethodManager result, or false if any step throws, for example when focus
     * or ctx is null.
     */
    public boolean showSoftInput(Context ctx, EditText focus) {
        try {
            //焦点
            focus.setFocusable(true);
            focus.setFocusableInTouchMode(true);
            focus.requestFocus();

            //弹出
            InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputManager.showSoftInput(focus, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void hideSoftInput(Activity ctx) {
        // A null activity is a no-op; when nothing has focus there is no window token to hide
        // from, so nothing happens either.
        if (ctx == null) return;

        try {
            View v = ctx.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
