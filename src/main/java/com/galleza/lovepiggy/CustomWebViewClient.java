/*
 * Routes links tapped inside a WebView either to native handlers (phone dialer, in-app router, a
 * URL dispatcher, other apps) or back to the WebView's default loading, and reports page load
 * progress to a WebPageListener. The context and listener are held through SoftReferences, so each
 * use re-reads get() and falls back to default behaviour when the referent is gone. Page start and
 * page finish both forward the URL for sharing. When the listener also implements
 * HomePageBackListener, both also read a "back" query flag. SSL errors on the configured H5 domain
 * are cancelled and others are put to the user in a dialog, while setNeedClearHistory arms a
 * one-shot history wipe.
 */
package com.galleza.lovepiggy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galleza.common.network.domain.DomainManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.lang.ref.SoftReference;

public class CustomWebViewClient extends WebViewClient {

    private static final String TAG = CustomWebViewClient.class.getSimpleName();
    /**
     * Held softly, so it can be cleared under memory pressure; every use below checks get() for
     * null first.
     */
    private SoftReference<Context> contextRef;
    private SoftReference<WebPageListener> listenerRef;
    /**
     * Passed unchanged to UrlDispatcher.dispatch as its third argument for dispatch URLs.
     */
    private String extraData;

    public CustomWebViewClient(Context context, WebPageListener listener, String dataString) {
        contextRef = new SoftReference<Context>(context);
        listenerRef = new SoftReference<WebPageListener>(listener);
        extraData = dataString;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The checks below run in order and the first match wins; returning true means the URL was
        // handled here and the WebView does not load it, while super lets the WebView load it
        // itself.
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (!WebSchemeUtils.isSelfHandled(url) && url.startsWith("tel:")) { //跳转到tel,去拨打电话
            if (contextRef == null || contextRef.get() == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            contextRef.get().startActivity(intent);
            return true;
        }
        //处理scheme
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // Title bar reset is only a side effect: the URL still goes to super, so the WebView keeps
        // loading it.
        if (UrlMatcher.needsTitlebarInit(url)) {
            WebPageListener listener = listenerRef.get();
            if (listener != null) {
                listener.onInitTitlebar();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (UrlMatcher.isRouteUrl(url)) {
            if (contextRef == null || contextRef.get() == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            DMGT.openUri(contextRef.get(), url);
            return true;
        }
        if (UrlMatcher.isDispatchUrl(url)) {
            if (contextRef == null || contextRef.get() == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            UrlDispatcher.dispatch(contextRef.get(), url, extraData);
            return true;
        }
        // Returns true even when the target app package is not installed, so the URL is then
        // neither opened nor loaded by the WebView; the next branch behaves the same way.
        if (UrlMatcher.isTaobaoUrl(url)) {
            if (contextRef == null || contextRef.get() == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (AppUtils.isAppInstalled(contextRef.get(), "com.taobao.taobao")) {
                DMGT.openUri(contextRef.get(), url);
            }
            return true;
        }
        if (UrlMatcher.isTaobaoSchemeUrl(url)) {
            if (contextRef == null || contextRef.get() == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (AppUtils.isAppInstalled(contextRef.get(), "com.taobao.taobao")) {
                DMGT.openUri(contextRef.get(), url);
            }
            return true;
        }
        // If opening the app URI throws, the exception is printed and control falls through to the
        // default loading at the end.
        if (UrlMatcher.isAppSchemeUri(uri)) {
            if (contextRef == null || contextRef.get() == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            try {
                DMGT.openUri(contextRef.get(), url);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null lets the WebView fetch every resource over the network as usual.
        return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebViewHelper.prepare(view);
        if (listenerRef != null) {
            WebPageListener listener = listenerRef.get();
            if (listener != null) {
                listener.onStartLoading();
                listener.onLoadShareUrl(url);
                if (listener instanceof HomePageBackListener) {
                    handleHomePageProtocol(url);
                }
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Reads the "back" query parameter: for example a URL ending in ?back=HomePage tells the
     * listener true, and a missing or different value tells it false.
     */
    private void handleHomePageProtocol(String earl) {
        try {
            Uri uri = Uri.parse(earl);
            // Opaque URIs such as tel:123 have no query part and getQueryParameter would throw on
            // them, so they are skipped without notifying the listener.
            if (uri.isOpaque()) {
                return;
            }

            String bindInfo = uri.getQueryParameter("back");
            if ("homepage".equalsIgnoreCase(bindInfo)) {
                ((HomePageBackListener) listenerRef.get()).onNeedBackHomePage(true);
            } else {
                ((HomePageBackListener) listenerRef.get()).onNeedBackHomePage(false);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        IKLog.e("onPageFinished>>url" + url + "\n view.canGoBack()=" + view.canGoBack() + " " + "view" + ".canGoBackOrForward(1)=" + view.canGoBackOrForward
                (1));
        super.onPageFinished(view, url);
        // Runs after super and asks the page to hand the inner text of the ik_share_title,
        // ik_share_img and ik_share_url elements to the window.meetliveJs object.
        view.loadUrl("javascript:window.meetliveJs.getShareData(document.getElementById('ik_share_title').innerText, document.getElementById('ik_share_img').innerText, document.getElementById('ik_share_url').innerText);");
        if (listenerRef != null) {
            WebPageListener listener = listenerRef.get();
            if (listener != null) {
                listener.onHideLoading();
                listener.onLoadShareUrl(url);
                listener.onShowCloseBtn();
                if (listener instanceof HomePageBackListener) {
                    handleHomePageProtocol(url);
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listenerRef != null) {
            WebPageListener listener = listenerRef.get();
            if (listener != null) {
                // Hides the loading indicator so it does not stay visible after a failed load.
                listener.onHideLoading();
            }
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        if (handler == null) {
            return;
        }

        // Pages whose current URL starts with the configured H5 domain have their SSL error
        // cancelled at once, without asking; this needs DomainManager to report a domain as
        // available.
        if (DomainManager.getInstance().domainAvailable() && view.getUrl().startsWith(DomainConfig.INSTANCE.getDomain("H5"))) {
            handler.cancel();
            return;
        }

        try {
            // For any other page the user decides: the positive button proceeds past the error and
            // the negative one cancels the load; failures while building or showing the dialog are
            // only printed.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("是否继续访问");
            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handler.cancel();
                }
            });
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * One-shot flag, read and reset by doUpdateVisitedHistory.
     */
    private boolean needClearHistory;

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // super runs first so the new URL is recorded before the back/forward list is cleared; the
        // flag is reset before clearing, so only the next history update wipes it.
        super.doUpdateVisitedHistory(view, url, isReload);

        if (needClearHistory) {
            this.needClearHistory = false;
            view.clearHistory();
        }
    }
}
