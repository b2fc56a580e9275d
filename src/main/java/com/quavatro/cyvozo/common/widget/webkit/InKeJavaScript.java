/*
 * Exposes native actions to page script through methods marked @JavascriptInterface, so this
 * object only works once it is registered on a WebView. It holds the web view and its context
 * through soft references and checks each one before use. Once either is gone, going back, closing
 * the activity or opening the gallery does nothing. Share data is stored and posted on the default
 * EventBus. Free-form messages go through sendInkeNativeInfo, where a factory turns the string
 * into a JsBridgeAction bound to the listener set by setJsListener.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import rx.functions.Action1;
import com.galleza.lovepiggy.WebShareEvent;
import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.Func1;
import com.galleza.lovepiggy.JsListener;
import com.galleza.lovepiggy.JsBridgeAction;
import com.galleza.lovepiggy.JsBridgeActionFactory;
import rx.Observable;
import com.galleza.lovepiggy.Schedulers;
import com.galleza.lovepiggy.ShareEntity;
import com.galleza.lovepiggy.StringUtils;
import rx.Subscriber;

import java.lang.ref.SoftReference;

/** 应用，h5辅助类 */
public class InKeJavaScript {

    /**
     * Soft references, so this bridge does not keep the page or its activity alive by itself;
     * every use calls get() again and treats null as "nothing to do".
     */
    private SoftReference<WebView> webViewRef;
    private SoftReference<Context> contextRef;
    private String shareTitle;
    private String shareUrl;
    private String shareImg;
    /**
     * Filled once in the constructor from a string-array resource.
     */
    private String[] errorMessages = null;
    private String emptyValue = "";


    /**
     * Reads the resource array through AppContext, so the application context must be ready before
     * the first instance is built.
     */
    public InKeJavaScript(WebView webView, Context context) {
        webViewRef = new SoftReference<>(webView);
        this.contextRef = new SoftReference<>(context);
        errorMessages = AppContext.getResources().getStringArray(com.quavatro.cyvozo.R.array.zhima_credit_error_msg);
    }

    /**
     * Page script calls this. It keeps the three values on this object and broadcasts them to the
     * page host as the link it shares (right button shown, panel not opened).
     */
    @JavascriptInterface
    public void getShareData(String shareTitle, String shareImg, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareImg = shareImg;
        this.shareUrl = shareUrl;
        ShareEntity entity = new ShareEntity();
        entity.title = shareTitle;
        entity.imageUrl = shareImg;
        entity.url = shareUrl;
        EventBus.getDefault().post(new WebShareEvent(entity, false));
    }

    @JavascriptInterface
    public void openZhiMaCredit(String exParams, String method){
    }

    /**
     * Passed unchanged into every action the factory creates; whatever value is set when a message
     * is parsed is the one that action keeps.
     */
    private JsListener jsListener;

    public void setJsListener(JsListener jsListener) {
        this.jsListener = jsListener;
    }

    /** 回退到之前的页面 */
    @JavascriptInterface
    public boolean goBackToBeforePage() {
        // Returns false instead of navigating when the reference is cleared or the page has no
        // history, so the page script can tell whether a back step happened.
        if (webViewRef == null || webViewRef.get() == null || !webViewRef.get().canGoBack()) {
            return false;
        } else {
            webViewRef.get().goBack();
            return true;
        }
    }

    @JavascriptInterface
    public void finish(){
        // Only an Activity context can be finished; any other context, or a reclaimed one, makes
        // this call a no-op.
        if (contextRef != null && contextRef.get() != null && (contextRef.get() instanceof Activity)) {
            ((Activity) contextRef.get()).finish();
        }
    }

    /*打开相册*/
    @JavascriptInterface
    public void openGallary() {
        if (contextRef != null && contextRef.get() != null && (contextRef.get() instanceof Activity)) {
            // The picked image comes back to the same activity's onActivityResult with request
            // code 4, so that handler must match this code.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            ((Activity) contextRef.get()).startActivityForResult(intent, 4);
        }
    }

    @JavascriptInterface
    public void sendInkeNativeInfo(String value) {
        // The lock only covers building and subscribing the chain. After the first observeOn the
        // work runs asynchronously, so two quick calls can still be parsed and executed in
        // overlapping order.
        synchronized (this) {
            // A null or empty value is dropped before any thread switch. Parsing runs on io,
            // parseParams() on io, and execute() on the main thread, in that order.
            Observable.just(value)
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            return !StringUtils.isEmpty(s);
                        }
                    })
                    .observeOn(Schedulers.io())
                    .map(new Func1<String, JsBridgeAction>() {
                        @Override
                        public JsBridgeAction call(String s) {
                            // A new factory is built for each message. A null result means the
                            // string matched no action, and the next filter drops it.
                            return new JsBridgeActionFactory().create(s, jsListener);
                        }
                    })
                    .filter(new Func1<JsBridgeAction, Boolean>() {
                        @Override
                        public Boolean call(JsBridgeAction jsMessage) {
                            return jsMessage != null;
                        }
                    })
                    .doOnNext(new Action1<JsBridgeAction>() {
                        @Override
                        public void call(JsBridgeAction jsMessage) {
                            jsMessage.parseParams();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsBridgeAction>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An exception from the factory, parseParams or execute ends this
                            // message here and is only printed; nothing is reported back to the
                            // page.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(JsBridgeAction jsMessage) {
                            jsMessage.execute();
                        }
                    });
        }
    }
}
