package com.quavatro.cyvozo.common.widget.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.galleza.lovepiggy.JsListener;
import com.galleza.lovepiggy.WebViewHelper;

/**
 * The app's web view: JavaScript on, and the page bridge {@link InKeJavaScript} installed as
 * "meetliveJs", whose calls go to the listener set with {@link #setJsListener}.
 */
public class InKeWebView extends WebView {
    public static final String JS_INTERFACE_NAME = "meetliveJs";

    private InKeJavaScript javaScript;

    public InKeWebView(Context context) {
        super(context);
        init(context);
    }

    public InKeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InKeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init(Context context) {
        WebViewHelper.prepare(this);
        javaScript = new InKeJavaScript(this, context);
        addJavascriptInterface(javaScript, JS_INTERFACE_NAME);
    }

    public void setJsListener(JsListener listener) {
        if (javaScript != null) {
            javaScript.setJsListener(listener);
        }
    }

    /**
     * The page bridge of this view.
     */
    public InKeJavaScript getJavaScript() {
        return javaScript;
    }
}
