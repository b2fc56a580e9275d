/*
 * Gives view models string lookups through the application object, plus helpers that each wrap a
 * request in an event object for the current ViewController. All navigation overloads end in
 * startActivityForResult, the loading helpers build LoadingEvent objects, and onCleared empties
 * mSubscription and drops the event-bus registration that registerEventListener made.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModel;

import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.LoadingEvent;
import com.galleza.lovepiggy.ViewController;
import com.galleza.lovepiggy.FinishEvent;
import com.galleza.lovepiggy.DialogEvent;
import com.galleza.lovepiggy.StartActivityEvent;
import com.galleza.lovepiggy.ToastEvent;
import com.galleza.lovepiggy.AppContextHolder;
import com.galleza.lovepiggy.EventCenter;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * ViewModel that does not touch the UI directly. Toasts, dialogs, navigation, finishing and
 * loading state are sent as events to the ViewController given at construction, or to the one of
 * the activity made anew after a configuration change.
 */
public class BaseViewModel extends ViewModel implements ProguardKeep {
    /**
     * Cleared in onCleared, when the ViewModel is discarded for good.
     */
    public RetryHelper mSubscription = new RetryHelper();
    private Application mApplication;
    private ViewController mViewController;

    public BaseViewModel(@NonNull ViewController viewController) {
        // The application is kept rather than an activity, so string lookups keep working after
        // the activity that built the model is gone.
        mApplication = AppContextHolder.getApplication();
        mViewController = viewController;
    }

    /**
     * A model kept over a configuration change (a turn of the device) outlives the activity it was
     * built for; the activity made anew hands it its own controller here.
     */
    void setViewController(@NonNull ViewController viewController) {
        mViewController = viewController;
    }

    public String getString(@StringRes int resId) {
        return mApplication.getString(resId);
    }

    public String getString(@StringRes int resId, Object... formatArgs) {
        return mApplication.getString(resId, formatArgs);
    }

    protected String[] getStringArray(int resId) {
        return mApplication.getResources().getStringArray(resId);
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        // A null or empty text sends no event, and this also covers a string resource that
        // resolves to an empty string.
        if (!TextUtils.isEmpty(text))
            mViewController.onShowToast(new ToastEvent(text));
    }

    public void showDialog(int dialogId) {
        mViewController.onShowDialog(new DialogEvent(dialogId));
    }

    public void showDialog(int dialogId, Intent intent) {
        mViewController.onShowDialog(new DialogEvent(dialogId, true, intent));
    }

    public void dismissDialog(int dialogId) {
        mViewController.onDismissDialog(new DialogEvent(dialogId, false, null));
    }

    public void startActivity(Class clazz) {
        startActivity(clazz, null);
    }

    public void startActivityForResult(Class clazz, int requestCode) {
        startActivityForResult(clazz, null, requestCode);
    }

    public void startActivity(Class clazz, Intent intent) {
        // A requestCode of -1 means a plain start, because BaseViewModelActivity.onStartActivity
        // calls startActivity for it; for example, startActivity(Foo.class) becomes
        // startActivityForResult(Foo.class, null, -1).
        startActivityForResult(clazz, intent, -1);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // With no class, the intent must name its own target, because onStartActivity calls
        // setClass only for a non-null class.
        startActivityForResult(null, intent, requestCode);
    }

    public void startActivityForResult(Class clazz, Intent intent, int requestCode) {
        mViewController.onStartActivity(new StartActivityEvent(clazz, intent, requestCode));
    }

    /**
     * FinishEvent.NO_RESULT makes the activity finish without setting a result.
     */
    public void finishActivity() {
        finishActivity(FinishEvent.NO_RESULT);
    }

    public void finishActivity(int resultCode) {
        mViewController.onFinishActivity(new FinishEvent(resultCode));
    }

    public void showLoading() {
        showLoading(0);
    }

    public void showLoading(int code) {
        mViewController.onLoading(new LoadingEvent(code, true));
    }

    public void hideLoading() {
        // Hiding always sends code 0, whatever code showLoading used.
        mViewController.onLoading(new LoadingEvent(0, false));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        mSubscription.clear();
        removeEventListener();
    }

    public void registerEventListener() {
        // The check keeps repeated calls from registering the model twice.
        if(!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this);
        }
    }

    protected void removeEventListener() {
        // Called from onCleared whether or not registerEventListener ran.
        EventCenter.getDefault().unregister(this);
    }
}
