/*
 * Forwards progress, title and window-close events to a WebPageListener that is held weakly, and
 * drops them once that listener is gone. For the file chooser, onShowFileChooser keeps the page's
 * ValueCallback and starts the chooser intent under REQUEST_FILE_CHOOSER. The host must then pass
 * its activity results to onActivityResult, which delivers the parsed Uris and clears the
 * callback.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Reports title, progress and window close of a page to its host, and serves the page's file
 * chooser through the host activity.
 */
public class InKeWebChromeClient extends WebChromeClient {
    public static final int REQUEST_FILE_CHOOSER = 5;

    /**
     * Weak references keep this client from holding the context or listener alive. After either is
     * collected, its events are dropped.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<WebPageListener> listenerRef;
    private ValueCallback<Uri[]> filePathCallback;

    public InKeWebChromeClient(Context context, WebPageListener listener) {
        contextRef = new WeakReference<>(context);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebPageListener listener = listenerRef.get();
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebPageListener listener = listenerRef.get();
        if (listener != null) {
            listener.onReceivedTitle(title);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        WebPageListener listener = listenerRef.get();
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        Context context = contextRef.get();
        // Without an Activity nothing can be started for a result. Returning false tells WebView
        // that no chooser was shown.
        if (!(context instanceof Activity)) {
            return false;
        }
        // A callback still pending from an earlier chooser is answered with null before it is
        // replaced, so that request is ended rather than left unanswered.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            ((Activity) context).startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        } catch (Exception e) {
            // If the intent can't be started, the callback is dropped and false is returned, so
            // this client does not keep it pending.
            filePathCallback = null;
            return false;
        }
    }

    /**
     * The host hands every activity result here; only the file chooser's is taken.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult gives null for a cancelled chooser, which still answers the page. Clearing
        // the field afterwards makes a repeated result under the same code a no-op.
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
