/*
 * A bottom-anchored dialog that hosts an InKeWebView and acts as its page callback and JS bridge
 * listener. The constructor inflates the layout, adds a new web view and wires its clients with
 * this dialog as the WebCallback. setData then copies a WebKitParam into fields and loads the URL.
 * Page events post messages to a WebHandler, which updates the progress bar or dismisses on the
 * thread that built the dialog. JsListener calls are handed to JsBridge helpers. dismiss tears the
 * web view down, so one instance shows one page life.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.InKeWebChromeClient;
import com.galleza.lovepiggy.InKeWebViewClient;
import com.galleza.lovepiggy.JsBridge;
import com.galleza.lovepiggy.JsListener;
import com.galleza.lovepiggy.LivePreInfoModel;
import com.galleza.lovepiggy.RedeemDiamondModel;
import com.galleza.lovepiggy.RightButtonModel;
import com.galleza.lovepiggy.ShareInfoModel;
import com.galleza.lovepiggy.ShareRedPocketImageInfoModel;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.TopTitleModel;
import com.galleza.lovepiggy.WebCallback;
import com.galleza.lovepiggy.WxEmpowerModel;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.common.widget.webkit.bridge.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;
import com.quavatro.cyvozo.download.DownloadService;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 应用，app内嵌h5页面
 */
public class InKeWebDialog extends CommonDialog implements View.OnClickListener, WebCallback, JsListener {

    public final static String WX_WEBKIT = "dmwebkit";
    private static final String TAG = InKeWebDialog.class.getSimpleName();
    private RelativeLayout dialog_webview_container;
    private TextView dialog_webview_title;
    private ImageView mCloseIv;
    private ProgressBar loading_progress;

    /** 当前的webview */
    private InKeWebView webView;
    private InKeWebChromeClient mInKeWebChromeClient;
    private View testView;

    private String downFileName;                            // 下载文件名称
    /**
     * Copied from WebKitParam.getType(); only type 4 makes updateProgress show the bar.
     */
    private int ViewType = 0;                               // 视图类型
    /**
     * The handler holds the dialog only weakly, so queued messages do not keep a closed dialog
     * reachable.
     */
    private WebHandler mInKeWebHandle = new WebHandler(this);      // handler
    private boolean allowCancelDown = false;
    /**
     * Bound to the looper of the thread that built the dialog; the download callback uses it to
     * post the dismiss.
     */
    private Handler mHandler = new Handler();

    private boolean isNeedChangeTitle = false;               // 是否修改标题


    /**
     * Public share fields, filled by setData; shareUrl is updated later by onLoadShareUrl when the
     * page reports a non-empty URL.
     */
    public String shareImg;
    public String shareTitle;
    public String shareDesc;
    public String shareUrl;

    // 使用软引用
    private SoftReference<Context> mSoftReferenceContext;

    /**
     * The order here matters: Android requires requestWindowFeature before setContentView, and
     * initView needs the inflated layout to find its views.
     */
    public InKeWebDialog(Context context) {
        super(context, R.style.RoomShareDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSoftReferenceContext = new SoftReference<Context>(context);
        setContentView(R.layout.webview_dialog);
        this.initView();
    }

    /** 初始化dialog */
    public void initView() {
        loading_progress = (ProgressBar) findViewById(R.id.dialog_webview_progressbar);
        // The maximum is 10000, so updateProgress multiplies page progress by 100 to fill the bar.
        loading_progress.setMax(10000);
        mCloseIv = (ImageView) findViewById(R.id.dialog_webview_close);
        mCloseIv.setOnClickListener(this);
        dialog_webview_title = (TextView) findViewById(R.id.dialog_webview_title);
        dialog_webview_container = (RelativeLayout) findViewById(R.id.dialog_webview_container);
        // 添加webview
        if (mSoftReferenceContext == null || mSoftReferenceContext.get() == null) {
            return;
        }
        webView = new InKeWebView(mSoftReferenceContext.get());
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        dialog_webview_container.addView(webView);
        this.initWebView();
    }

    /** 初始化 webview */
    private void initWebView() {
        if (webView != null) {
            // Clears any view state and history before the clients are attached, so the first load
            // starts from a fresh web view.
            webView.clearView();
            webView.clearHistory();
            webView.removeAllViews();
            if (mSoftReferenceContext == null || mSoftReferenceContext.get() == null) {
                return;
            }
            Context mContext = mSoftReferenceContext.get();
            // Both clients get this dialog as their WebCallback, so loading, title, progress and
            // finish events come back through the onXxx methods below.
            webView.setWebViewClient(new InKeWebViewClient(mContext, this, ""));
            mInKeWebChromeClient = new InKeWebChromeClient(mContext, this);
            webView.setWebChromeClient(mInKeWebChromeClient);
            webView.setDownloadListener(new AppDownloadListener());

        }
    }

    @Override
    public void initDialogAttrs(Context context) {
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.height = (int) context.getResources().getDimension(com.quavatro.cyvozo.common.R.dimen.dimens_dip_270);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(params);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    public void onBackPressed() {
        IKLog.e("onBackPressed.......");
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public void setData(WebKitParam param) {
        // A null param closes the dialog instead of loading anything.
        if (param == null) {
            this.dismiss();
            return;
        }
        param.getTitle();
        downFileName = param.getDownFileName();
        ViewType = param.getType();
        allowCancelDown = param.isDownCancelAllow();
        shareImg = param.getShare_img();
        shareTitle = param.getShare_title();
        shareDesc = param.getShare_desc();
        // Loads last, after the download and share fields are set, so callbacks from this page see
        // the new values.
        loadUrl(param.getUrl());
    }

    /*更新标题*/
    public void setTitle(String newString) {
        if (dialog_webview_title != null) {
            dialog_webview_title.setText(newString);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and returns true, so the default key handling does not run
        // a second back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        IKLog.e("onKeyDown.......");
        return super.onKeyDown(keyCode, event);
    }

    static class WebHandler extends Handler {

        private WeakReference<InKeWebDialog> mWeakReference;
        public final static int UPDATE_TITLE = 1;       // 更新标题
        public final static int UPDATE_PROGRESS = 2;    // 更新进度条
        public final static int HIDE_LOADING = 3;       // 隐藏加载
        public final static int SHOW_LOADING = 4;       // 显示 加载
        public final static int FINISH = 5;     // 完成
        public final static int SHOW_CLOSE_BTN = 6;

        WebHandler(InKeWebDialog webDialog) {
            mWeakReference = new WeakReference<>(webDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the dialog has been collected are ignored.
            if (mWeakReference == null || mWeakReference.get() == null)
                return;
            InKeWebDialog webDialog = mWeakReference.get();
            Bundle data = msg.getData();
            switch (msg.what) {
                case UPDATE_TITLE:
                    /** 更新标题 ：暂不实现 */
                    if (data != null) {
                        String title = data.getString("title");
                        if (!TextUtils.isEmpty(title)) {
                        }
                    }
                    break;
                case UPDATE_PROGRESS:
                    if (data != null) {
                        // A missing key reads as 0, which hides the bar just as any progress does
                        // when the view type is not 4.
                        int newProgress = data.getInt("newProgress");
                        webDialog.updateProgress(newProgress);
                    }
                    break;
                case HIDE_LOADING:
                    webDialog.hideLoading();
                    break;
                case SHOW_LOADING:
                    webDialog.showLoading();
                    break;
                case FINISH:
                    if (webDialog != null) {
                        webDialog.dismiss();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    }

    @Override
    public void onHideLoading() {
        // Events from the clients are posted, not applied directly, so view changes run in queue
        // order on the handler's thread.
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(WebHandler.HIDE_LOADING);
        }
    }

    @Override
    public void onStartLoading() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(WebHandler.SHOW_LOADING);
        }
    }

    @Override
    public void onLoadShareUrl(String shareUrl) {
        // An empty URL from the page keeps the previous shareUrl instead of erasing it.
        if (!StringUtils.isEmpty(shareUrl)) {
            this.shareUrl = shareUrl;
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // 暂时不修改标题
        if (mInKeWebHandle != null && isNeedChangeTitle && !StringUtils.isEmpty(title)) {
            Message msg = new Message();
            msg.what = WebHandler.UPDATE_TITLE;
            Bundle data = new Bundle();
            data.putString("title", title);
            msg.setData(data);
            mInKeWebHandle.sendMessage(msg);
        }
    }

    @Override
    public void onFinish() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(WebHandler.FINISH);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // The value is carried under the key newProgress, which the UPDATE_PROGRESS case reads
        // back.
        Message msg = new Message();
        msg.what = WebHandler.UPDATE_PROGRESS;
        Bundle data = new Bundle();
        data.putInt("newProgress", newProgress);
        msg.setData(data);
        mInKeWebHandle.sendMessage(msg);
    }

    @Override
    public void onShowCloseBtn() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(WebHandler.SHOW_CLOSE_BTN);
        }
    }

    private void hideLoading() {
        if (loading_progress != null) {
            loading_progress.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loading_progress != null) {
            loading_progress.setVisibility(View.VISIBLE);
        }
    }

    private void updateProgress(int newProgress) {
        if (loading_progress == null) {
            return;
        }
        // For view type 4, progress 45 gives 4500 of 10000. At 100, 100*100 equals the max of
        // 10000, so the bar is hidden instead of drawn full. Every other view type keeps the bar
        // hidden.
        if (ViewType == 4) {
            if (newProgress * 100 == loading_progress.getMax()) {
                loading_progress.setVisibility(View.GONE);
                return;
            }
            loading_progress.setVisibility(View.VISIBLE);
            loading_progress.setProgress(newProgress * 100);
        } else {
            loading_progress.setVisibility(View.GONE);
        }
    }

    /*webkit下载文件处理*/
    class AppDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download is handed to the app's download service (an explicit intent, as the
            // system rejects implicit service intents), along with this dialog's file name and
            // cancel flag. The dialog closes whether or not the service starts.
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("filename", downFileName);
            b.putString("mimetype", mimetype);
            b.putLong("contentLength", contentLength);
            b.putBoolean("downCancelAllow", allowCancelDown);
            Intent intent = new Intent(AppContext.getContext(), DownloadService.class);
            intent.setAction("action.DOWNLOAD");
            intent.putExtra("extra.DOWNLOAD_URL", url);
            intent.putExtras(b);
            try {
                AppContext.getContext().startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dismiss is posted, so it runs after this callback returns, on the thread that
            // built the dialog.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_webview_close:
                this.dismiss();
                break;
            case R.id.loading_nocontent:
                if (webView != null) {
                    // Reloads the URL the page was first requested with, not any later redirect.
                    webView.loadUrl(webView.getOriginalUrl());
                }
                break;
            default:
                break;
        }
    }

    /*加载地址 */
    private void loadUrl(String url) {
        // The listener is set before each load, so bridge calls from this page reach this dialog's
        // JsListener methods.
        webView.setJsListener(this);
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every way of closing (close button, back, outside touch, finish, download) ends here, so
        // the WebView and its page are freed with the dialog.
        clearWebView();
    }

    /** 清空webview缓存 */
    private void clearWebView() {
        if (mInKeWebHandle != null) {
            // Pending messages are removed first, so a queued progress update or FINISH cannot
            // reach the web view once it is destroyed.
            mInKeWebHandle.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            // The blank page stops the current page before the web view is paused and destroyed.
            // After destroy the WebView cannot load again, so a dismissed dialog is not reused.
            webView.loadUrl("about:blank");
            webView.clearAnimation();
            webView.clearChildFocus(webView);
            webView.clearDisappearingChildren();
            webView.clearFocus();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearView();
            webView.onPause();
            webView.destroy();
        }
    }


    /**
     * ============================================================================
     * <p/>
     * JS TO NATIVE PART
     * <p/>
     * ============================================================================
     */
    /**
     * 设置顶部标题
     */
    @Override
    public void setTopTitle(TopTitleModel child) {
        // JS-to-native calls from the page pass this dialog as host to static JsBridge helpers.
        // Methods below with empty bodies accept the call and do nothing.
        JsBridge.setTopTitle(this, child);
    }

    @Override
    public void setRightButton(RightButtonModel params) {
    }

    @Override
    public void updateLivePreInfo(LivePreInfoModel params) {

    }

    @Override
    public void setShareInfo(ShareInfoModel event) {
    }

    /**
     * 开通兑钻购买成功后的回调方法
     */
    @Override
    public void redeemDiamondCallBack(RedeemDiamondModel params) {
        // Runs after a diamond redemption purchase succeeds; JsBridge handles it with this dialog
        // as the host.
        JsBridge.redeemDiamondCallBack(this, params);
    }

    @Override
    public void setShareRedPocketImageInfo(ShareRedPocketImageInfoModel mode) {

    }

    /**
     * 设置ActionBar
     *
     * @see InkeJavaScriptActionBarModel
     */
    @Override
    public void setActionBar(InkeJavaScriptActionBarModel model) {
        JsBridge.setActionBar(this, model);
    }

    @Override
    public void jsClosePage() {
    }


    /**
     * 当前页面调用登录
     */
    @Override
    public void jsLogin(InkeJsLoginModel params) {
        JsBridge.jsLogin(this, params);
    }

    @Override
    public void jsPay(InkeJavaScriptPayModel infoModel) {

    }

    @Override
    public void followAnchor() {

    }

    @Override
    public void onInitTitlebar() {

    }

    @Override
    public void openGiftWall(int page, int giftid) {
        // Forwards the page number and gift id unchanged to JsBridge.
        JsBridge.openGiftWall(this, page, giftid);
    }

    @Override
    public void setWXEmpowerModel(WxEmpowerModel model) {
        JsBridge.setWXEmpowerModel(this, model);
    }
}
