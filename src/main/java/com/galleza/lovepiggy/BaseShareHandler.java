/*
 * Base for share handlers that pass a share request through an ImageProcessor and report failures
 * to a ShareListener. dispatch runs the processor's prepare step and then its process step.
 * Processor error codes become a message via ShareErrors, delivered on the main thread.
 * Compression failures are reported at once with code -242 on the calling thread. The stored
 * context is the application context unless a subclass opts in to the activity.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.quavatro.cyvozo.base.share.core.ShareException;
import com.quavatro.cyvozo.base.share.core.ShareTarget;

public abstract class BaseShareHandler {
    public abstract ShareTarget getShareTarget();

    @NonNull
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private final ShareListener host;
    private Context appContext;

    protected final ImageProcessor dispatcher;

    /**
     * Receives the processor's results; it must exist before the constructor creates the
     * processor, which field initialisation order ensures.
     */
    private final ImageProcessor.Callback callback = new ImageProcessor.Callback() {
        @Override
        public void onError(int errorCode) {
            onFailure(errorCode);
        }

        @Override
        public void onCompressFailed() {
            if (getHost() != null) {
                getHost().onError(getShareTarget(), -242,
                        new ShareException("Image compress failed"));
            }
        }
    };

    public BaseShareHandler(Activity context, ShareListener host) {
        // Runs from the constructor, so a subclass override of useActivityContext runs before that
        // subclass's own fields are set and must not depend on them.
        initContext(context);
        this.host = host;
        this.dispatcher = new ImageProcessor(callback);
    }

    private void initContext(Activity activity) {
        if (useActivityContext()) {
            appContext = activity;
        } else {
            appContext = activity.getApplicationContext();
        }
    }

    protected boolean useActivityContext() {
        return false;
    }

    public void release() {
        appContext = null;
        // Because the handler is static, this removes pending posts queued by every share handler,
        // not only this one.
        MAIN_HANDLER.removeCallbacksAndMessages(null);
    }

    protected void onInit() {

    }

    @CallSuper
    public void dispatch(ShareParams data) {
        // prepare must run before process on the same data.
        dispatcher.prepare(data);
        dispatcher.process(data);
    }


    private void onFailure(int errorCode) {
        // Error codes are turned into text here and then reported asynchronously on the main
        // thread.
        postMessage(ShareErrors.getMessage(errorCode));
    }


    @CallSuper
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareListener host) {
    }

    public boolean handleBackPressed() {
        return false;
    }

    private void postMessage(String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Host may be null; in that case the message is dropped.
                if (getHost() != null) {
                    getHost().onErrorMessage(getShareTarget(), message);
                }
            }
        });
    }

    protected ShareListener getHost() {
        return host;
    }

    public Context getContext() {
        return appContext;
    }

    protected static void runOnMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
