/*
 * Shows a web page described by a WebKitParam extra and connects that page to native app features.
 * Page-driven calls from InKeJsBridgeListener change the title bar, open share dialogs, start
 * WeChat pay or login, and close the page. Load progress, title and finish callbacks from
 * InKeWebListener are turned into ActivityHandler messages, and the handler then updates the
 * views. Results from outside the activity are written back into the page as
 * "javascript:sendInkeJsInfo(...)" URLs; these come from event-bus events, the share dispatcher
 * and the QQ listener. onCreate runs initView, then setData, then registerEventListener, and
 * onDestroy unregisters everything and destroys the WebView.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.ActivityChooserModel$OnChooseActivityListener;
import com.galleza.lovepiggy.WebShareEvent;
import com.galleza.lovepiggy.LinkShareTracker;
import com.galleza.lovepiggy.ActivityLauncher;
import com.galleza.lovepiggy.AlipayInstalledEvent;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.LoginListenerAdapter;
import com.galleza.lovepiggy.AppInfo;
import com.galleza.lovepiggy.DensityUtil;
import com.galleza.lovepiggy.EnvConfig;
import com.galleza.lovepiggy.EventBusManager;
import com.galleza.lovepiggy.GiftWallLauncher;
import com.galleza.lovepiggy.AuthStatusEvent;
import com.galleza.lovepiggy.ImmersionHelper;
import com.galleza.lovepiggy.InKeJsBridgeListener;
import com.galleza.lovepiggy.InKeWebChromeClient;
import com.galleza.lovepiggy.InKeWebListener;
import com.galleza.lovepiggy.InKeWebViewClient;
import com.galleza.lovepiggy.JsonUtil;
import com.galleza.lovepiggy.LogUploadRequestEvent;
import com.galleza.lovepiggy.LoginService;
import com.galleza.lovepiggy.Mapper;
import com.galleza.lovepiggy.StatusBarStyler;
import com.galleza.lovepiggy.MediaSessionCompat$MediaSessionImplApi18$1;
import com.galleza.lovepiggy.ConfirmDialogs;
import com.galleza.lovepiggy.PageConfig;
import com.galleza.lovepiggy.PayContract;
import com.galleza.lovepiggy.PayModelImpl;
import com.galleza.lovepiggy.RedeemDiamondModel;
import com.galleza.lovepiggy.RedeemDiamondSuccessEvent;
import com.galleza.lovepiggy.ResUtil;
import com.galleza.lovepiggy.RightButtonModel;
import com.galleza.lovepiggy.ScreenUtil;
import com.galleza.lovepiggy.ServiceCenter;
import com.galleza.lovepiggy.ShareEntity;
import com.galleza.lovepiggy.ShareInfoModel;
import com.galleza.lovepiggy.ShareLiveEvent;
import com.galleza.lovepiggy.ShareMessageDispatcher;
import com.galleza.lovepiggy.ShareMessageListener;
import com.galleza.lovepiggy.ShareRedPocketImageInfoModel;
import com.galleza.lovepiggy.ShareResultEvent;
import com.galleza.lovepiggy.StreamSubscriber;
import com.galleza.lovepiggy.StringUtil;
import com.galleza.lovepiggy.TitleRightButton;
import com.galleza.lovepiggy.ToastUtil;
import com.galleza.lovepiggy.TopTitleModel;
import com.galleza.lovepiggy.UrlHelper;
import com.galleza.lovepiggy.LivePreInfoModel;
import com.galleza.lovepiggy.WxEmpowerModel;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.ValueProvider;
import com.galleza.lovepiggy.WxLoginEvent;
import com.galleza.lovepiggy.readFromParcel;
import com.galleza.lovepiggy.LinkShareInfo;
import com.galleza.lovepiggy.ZMCertResultEvent;
import com.galleza.lovepiggy.wxapi.WXPayEntryActivity;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.commercial.pay.entity.WxPaymentCreateModel;
import com.quavatro.cyvozo.business.login.event.PhoneBindResultEvent;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.webkit.bridge.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;
import com.quavatro.cyvozo.common.widget.webkit.model.JSResultModel;
import com.quavatro.cyvozo.common.widget.webkit.model.JSResultWXCertificationModel;
import com.quavatro.cyvozo.common.widget.webkit.model.JSResultZMModel;
import com.quavatro.cyvozo.download.DownloadService;
import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.RequestParams;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayBillResult;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.webkit.share.UrlShareDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 显示Web页面的数据
 */
@PageConfig(cancel = true, cancelAll = true)
public class InKeWebActivity extends CyvoZoBaseActivity implements View.OnClickListener,
    InKeWebListener, InKeJsBridgeListener {

    /**
     * Serves two roles: it is the pay channel passed to createOrder in jsPay, and it is the
     * channel label used when red-pocket WeChat shares are tracked.
     */
    public static final String weixin = "weixin";
    /**
     * 从登录返回加载的参数
     */
    private static final String EXTRA_FROM_LOGIN = "FromLogin";
    private static final String WEB_SECRET_PARAM = "n_e=1";
    public static final String WX_WEBKIT = "dmwebkit";
    /**
     * Shown to let the user retry; a tap on it reloads the WebView's original URL, and loadUrl
     * hides it again before each load.
     */
    private View loading_nocontent;
    private ProgressBar loading_progress;
    private InKeWebView webView;
    private TextView txt_title;
    private ImageButton back;
    private ImageView mImageClose;
    private TextView right_txt;
    /**
     * Read from the WebKitParam in setData; nothing else in this class reads it.
     */
    private boolean allowCancelDown = false;
    private String downFileName;
    private UrlShareDialog mShareDialog;
    private Context mContext;
    /**
     * Page type taken from WebKitParam.getType(); only type 4 lets updateProgress show the
     * progress bar, and every other type hides it on the first progress callback.
     */
    private int ViewType = 0;
    /**
     * Set only when the intent supplied no title, so that titles reported by the page through
     * onReceivedTitle are allowed to replace the empty title text.
     */
    private boolean isNeedChangeTitle = false;
    private IWXAPI wxApi;
    /**
     * Built when the activity is constructed, so its messages run on the main thread; this is what
     * lets the web client callbacks below touch views safely by posting here instead.
     */
    private ActivityHandler mInKeWebHandle = new ActivityHandler(this);
    /**
     * Cleared in overlay mode (URL contains is_navi_opacity=true); after that, showLoading,
     * hideLoading and updateProgress all leave the progress bar untouched.
     */
    private boolean showProgressBar = true;

    /**
     * 分享信息
     */
    public String shareImg, shareTitle, shareDesc, shareUrl;

    /**
     * 右上角分享按钮
     */
    private TitleRightButton rightBtn;
    /**
     * Share content for the right-hand title button; filled in by setShareInfo or replaced by a
     * WebShareEvent, and read by the no-argument shareAndMaiDian.
     */
    private ShareEntity mEntity;
    /**
     * Recreated by every initWebView call; jsLogin uses it to ask for history clearing before
     * reloading the logged-in URL.
     */
    private InKeWebViewClient mWebviewClient;

    /**
     * Kept so onActivityResult can hand it every activity result after the QQ and reload handling.
     */
    private InKeWebChromeClient mInKeWebChromeClient;
    /**
     * Creates WeChat orders for jsPay; built in onCreate before any bridge call can arrive.
     */
    private PayContract.Model mPayModel;
    /**
     * True once the page sends red-pocket image info, and false again when the right button opens
     * the share dialog; WxShareListener tracks share results only while it is true.
     */
    private boolean isRedPocketShare;
    /**
     * The "from" value of the WebKitParam. It is stamped onto every share entity and onto
     * red-pocket data, and it is given to the web client. The value "new_user_guide" changes what
     * back does.
     */
    private String mSoucreFrom;
    /**
     * 是否返回首页
     */
    private boolean mBackHomepage = false;
    /**
     * 是否从登录界面跳到这个web页面
     */
    private boolean mFromLogin = false;

    /**
     * 是否需要刷新页面
     */
    private boolean needToFresh = false;

    /**
     * 是否JS设置了分享或者右上角按钮
     */
    private boolean isJsSetInfo = false;

    private RelativeLayout mWebLayout;
    private RelativeLayout mTitleBar;
    private ShareRedPocketImageInfoModel.ImageData shareRedPocketImageData;
    private ShareMessageListener mWxShareListener;
    /**
     * Reset in every onStart; setActionBar uses it to delay any title-bar animation until at least
     * 300 ms after the page became visible.
     */
    private long mPageStartTime;
    /**
     * Used as the title bar's top margin while it is shown, so the bar sits below the status bar
     * in the immersive layout.
     */
    private int statusBarHeight;
    /**
     * How far above the top the title bar is moved when hidden (22 dp); it is the end value of the
     * hide animation and the start value of the show animation.
     */
    private int titleBarHeight;
    /**
     * Last darkStatus sent by the page; applied to the status bar icons once the title bar is
     * hidden.
     */
    private boolean darkStatus = true;
    /**
     * Picks "weixin" or "weixin_zone" as the channel when a red-pocket share result is tracked.
     */
    private boolean isShareToWx;
    /**
     * Created once on first use and then reused, so its start and end values are fixed at the
     * heights known at that moment.
     */
    private ValueAnimator mHideAnimator;
    private ValueAnimator mShowAnimator;
    /**
     * The single login listener registered by the latest jsLogin; kept so a later jsLogin or
     * onDestroy can remove it.
     */
    private LoginListenerAdapter mJsLoginListener;

    public InKeWebActivity() {

    }

    /**
     * 跳转外链
     *
     * @param webItem
     */
    public static void openLink(Context context, WebKitParam webItem) {
        // Guests get an isLogin parameter appended before the page opens. For example, "page"
        // becomes "page?isLogin=0", and "page?x=1" becomes "page?x=1&isLogin=0". A URL already
        // ending in "?" or "&" gets no extra separator. Inside this branch the guest check is
        // true, so the value written is "0".
        if (UserManager.getInstance().isGuest()) {
            String url = webItem.getUrl();
            if (!url.contains("?")) {
                url = url.concat("?");
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                url = url.concat("&");
            }
            url = url.concat("isLogin=" + (UserManager.getInstance().isGuest() ? "0" : "1"));
            // The new WebKitParam is built from the URL alone, so title, share fields and "from"
            // are not taken from webItem for guests.
            WebKitParam param = new WebKitParam(url);
            realOpenLink(context, param);
        } else {
            realOpenLink(context, webItem);
        }
    }

    /**
     * Skips the guest isLogin handling; z is passed through as the from-login flag that onDestroy
     * checks.
     */
    public static void openLinkNoLimit(Context context, WebKitParam webItem, boolean z) {
        realOpenLink(context, webItem, z);
    }

    private static void realOpenLink(Context context, WebKitParam webItem) {
        realOpenLink(context, webItem, false);
    }

    /**
     * Every entry point ends here. The param travels as a Serializable under "WEBKIT_PARAMS", the
     * key that setData reads back.
     */
    private static void realOpenLink(Context context, WebKitParam webItem, boolean isFromLogin) {
        Intent intent = new Intent(context, InKeWebActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("WEBKIT_PARAMS", webItem);
        extras.putBoolean(EXTRA_FROM_LOGIN, isFromLogin);
        intent.putExtras(extras);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 分享弹框
     */
    private void gotoWebShareDialog(Activity context, final ShareEntity entity) {
        // mShareDialog is replaced on every call, even when entity is null. callbackH5ShareResult
        // reads the share type from whichever dialog was created last. A failure in show() is only
        // printed.
        if (context == null) {
            return;
        }
        mShareDialog = new UrlShareDialog(context);
        if (entity != null) {
            mShareDialog.setShareItem(new LinkShareInfo(entity.title, entity.content, entity.from, entity.url, entity.imageUrl));
            try {
                mShareDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters here. initView must find the views before setData reads the intent and
        // loads the URL. The pay model and wxApi must exist before the page can call jsPay.
        setProgressBarVisibility(false);
        setContentView(R.layout.webview);
        ImmersionHelper.setup(this);
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        this.mContext = this;
        // Used only by jsPay, to check that WeChat is installed and that its API level supports
        // payment.
        this.wxApi = WXAPIFactory.createWXAPI(this, WXAccount.getAppId());
        //支付
        mPayModel = new PayModelImpl();
        initView();
        setData();
        registerEventListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needToFresh is set by onPause, so the first resume after creation sends nothing. Every
        // later resume tells the page "pageWillAppearNeedRefresh" once, and then the flag is
        // cleared.
        if (needToFresh) {
            webView.loadUrl(
                "javascript:sendInkeJsInfo('{\"action\":\"pageWillAppearNeedRefresh\"}')");
        }
        needToFresh = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        needToFresh = true;
    }

    public void initView() {
        webView = findViewById(R.id.webview);
        loading_progress = findViewById(R.id.loading_process_dialog_progressBar);
        // The range is 0–10000 because updateProgress multiplies the 0–100 page progress by 100.
        loading_progress.setMax(10000);

        loading_nocontent = findViewById(R.id.loading_nocontent);
        loading_nocontent.setOnClickListener(this);
        txt_title = findViewById(androidx.media.R.id.title);
        txt_title.setText("");
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        mImageClose = findViewById(R.id.iv_close);
        mImageClose.setOnClickListener(this);

        right_txt = findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        // The image button is wrapped so its visibility and clicks go through TitleRightButton;
        // this activity is the click listener, and onClick matches on R.id.rbtn.
        rightBtn = new TitleRightButton((ImageButton) findViewById(R.id.rbtn));
        rightBtn.setOnClickListener(this);
        mTitleBar = findViewById(R.id.rl_top_bar);
        mWebLayout = findViewById(R.id.inke_web_container);
        // 22 dp gives the distance the hide animation pulls the bar above the screen.
        titleBarHeight = DensityUtil.dpToPx(22);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
        statusBarHeight = StatusBarStyler.getStatusBarHeight((Context) this);
        // The title bar starts below the status bar; the show and hide animators later move this
        // same topMargin.
        params.topMargin = statusBarHeight;
        mTitleBar.setLayoutParams(params);
    }

    private void initWebView(Intent intent, boolean canLongClick) {
        // Every call resets the WebView's content, history and child views. It then installs this
        // activity as the JS listener, a new web client and chrome client, and the download
        // listener. The intent argument is not read.
        if (webView == null) {
            return;
        }
        webView.clearView();
        webView.clearHistory();
        webView.removeAllViews();
        webView.setJsListener(this);
        mWebviewClient = new InKeWebViewClient(this, this, mSoucreFrom);
        webView.setWebViewClient(mWebviewClient);
        mInKeWebChromeClient = new InKeWebChromeClient(this, this);
        webView.setWebChromeClient(mInKeWebChromeClient);
        webView.setDownloadListener(new DownloadStartListener());
        // With long clicks disallowed, a listener that returns true consumes the long press, so
        // the WebView's default long-press handling never runs.
        if (!canLongClick) {
            // 消费长按事件，屏蔽页面长按
            webView.setLongClickable(true);
            webView.setOnLongClickListener(view -> true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These two request codes are handed to the Tencent SDK together with qqShareListener, so
        // a QQ share result reaches onComplete, onCancel or onError below.
        if (requestCode == 10103
            || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                qqShareListener);
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }

        // A successful result for request code 1 reloads the current page.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            webView.reload();
        }

        if (mInKeWebChromeClient != null) {
            mInKeWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        IKLog.e("onBackPressed.......");
        try {
            // Back is handled in this order. First the web history is walked. Then
            // "new_user_guide" pages open the main screen and finish. Then mBackHomepage opens the
            // main screen. Finally the default back runs. Any exception is printed and swallowed.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
            if (mSoucreFrom.equals("new_user_guide")) {
                DMGT.startMainWithLive(this, null);
                finish();
            }
            if (mBackHomepage) {
                DMGT.startMainWithLive(this, null);
            }

            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        Intent intent = getIntent();
        // Without extras or a WebKitParam, the page closes at once and nothing is loaded.
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        WebKitParam webData = (WebKitParam) intent.getSerializableExtra("WEBKIT_PARAMS");
        if (webData == null) {
            finish();
            return;
        }
        String title = webData.getTitle();
        downFileName = webData.getDownFileName();
        ViewType = webData.getType();
        allowCancelDown = webData.isDownCancelAllow();
        shareImg = webData.getShare_img();
        shareTitle = webData.getShare_title();
        shareDesc = webData.getShare_desc();
        mSoucreFrom = webData.getFrom();
        mFromLogin = intent.getBooleanExtra(EXTRA_FROM_LOGIN, false);
        String url = webData.getUrl();
        // Overlay mode. The WebView fills the whole container from the top, and the title bar is
        // removed and added again so it is drawn above the page. The bar gets a drawable
        // background instead of a solid one, and the progress bar is switched off for the rest of
        // the page's life.
        if (!TextUtils.isEmpty(url) && url.contains("is_navi_opacity=true")) {
            mWebLayout.setBackgroundColor(0);
            mTitleBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            webView.setLayoutParams(params);
            mWebLayout.removeView(mTitleBar);
            mWebLayout.addView(mTitleBar);
            mTitleBar.setBackgroundColor(0);
            mTitleBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTitleBar.setBackground(getResources().getDrawable(R.drawable.moka_bg));
            } else {
                mTitleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.moka_bg));
            }
            loading_progress.setVisibility(View.GONE);
            showProgressBar = false;
        }
        // The WebView must be configured before loadUrl, so the clients and JS listener see the
        // first load.
        initWebView(intent, webData.canLongClick);
        // A title from the intent stays fixed; otherwise titles reported by the page are allowed
        // to replace it.
        if (!StringUtil.isEmpty(title)) {
            updateTitle(title);
        } else {
            isNeedChangeTitle = true;
        }

        // The right button appears only when image, title and description are all present.
        if (!StringUtil.isEmpty(shareImg) && !StringUtil.isEmpty(shareTitle) && !StringUtil.isEmpty(
            shareDesc)) {
            rightBtn.setVisibility(View.VISIBLE);
        }

        loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent through onBackPressed, so web history is walked
        // before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        IKLog.e("onKeyDown.......");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHideLoading() {
        // This callback and the others below post to ActivityHandler rather than touching views
        // directly; the handler runs them on the main thread.
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(ActivityHandler.HIDE_LOADING);
        }
    }

    @Override
    public void onStartLoading() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(ActivityHandler.SHOW_LOADING);
        }
    }

    @Override
    public void onLoadShareUrl(String url) {
        // An empty URL is ignored, so the previous shareUrl stays.
        if (!StringUtil.isEmpty(url)) {
            shareUrl = url;
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        if (mInKeWebHandle == null) {
            return;
        }
        // Page titles are dropped when the intent supplied a title, and empty titles are dropped
        // as well.
        if (!isNeedChangeTitle) {
            return;
        }
        if (StringUtil.isEmpty(title)) {
            return;
        }
        Message msg = new Message();
        msg.what = ActivityHandler.UPDATE_TITLE;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        msg.setData(bundle);
        mInKeWebHandle.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(ActivityHandler.FINISH);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // The raw 0–100 progress travels in the bundle under "newProgress"; updateProgress scales
        // it.
        Message msg = new Message();
        msg.what = ActivityHandler.UPDATE_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("newProgress", newProgress);
        msg.setData(bundle);
        mInKeWebHandle.sendMessage(msg);
    }

    @Override
    public void onShowCloseBtn() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(ActivityHandler.SHOW_CLOSE_BTN);
        }
    }

    @Override
    public void onInitTitlebar() {
        // Both right-side controls are hidden, but isJsSetInfo is not cleared, so right-side
        // clicks still go to the page.
        right_txt.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        if (loading_progress != null && showProgressBar) {
            loading_progress.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loading_progress != null && showProgressBar) {
            loading_progress.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitle(final String title) {
        if (txt_title == null) {
            return;
        }
        if (!StringUtil.isEmpty(title)) {
            txt_title.setText(title);
        }
    }

    private void updateProgress(int newProgress) {
        if (loading_progress != null && showProgressBar) {
            if (ViewType == 4) {
                // Only page type 4 shows a bar. For example, progress 60 sets 6000 of 10000 and
                // stays visible, while 100 gives 10000, which equals the max, so the bar is
                // hidden.
                if (newProgress * 100 == loading_progress.getMax()) {
                    loading_progress.setVisibility(View.GONE);
                } else {
                    loading_progress.setVisibility(View.VISIBLE);
                    loading_progress.setProgress(newProgress * 100);
                }
            } else {
                loading_progress.setVisibility(View.GONE);
            }
        }
    }

    private void showCloseBtn() {
        if (webView == null) {
            return;
        }
        // The close button is shown only while the WebView has history to go back through; at the
        // first page it is hidden again.
        if (webView.canGoBack()) {
            if (mImageClose != null && !mImageClose.isShown()) {
                mImageClose.setVisibility(View.VISIBLE);
            }
        } else {
            if (mImageClose != null && mImageClose.isShown()) {
                mImageClose.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setRightButton(RightButtonModel info) {
        // isJsSetInfo turns both right-side clicks into page callbacks. buttonImageType 1 shows
        // the image button, 0 shows the text button, and any other value changes nothing on
        // screen.
        isJsSetInfo = true;
        if (info.data.buttonImageType == 1) {
            right_txt.setVisibility(View.INVISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
        } else if (info.data.buttonImageType == 0) {
            rightBtn.setVisibility(View.INVISIBLE);
            right_txt.setVisibility(View.VISIBLE);
            right_txt.setText(info.data.buttonText);

            String textColor = info.data.text_color;
            if (!TextUtils.isEmpty(textColor)) {
                // A colour string that Color.parseColor rejects is only logged, and the text keeps
                // its previous colour.
                try {
                    right_txt.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    IKLog.d(e.toString());
                }
            }
        }
    }

    @Override
    public void setShareInfo(ShareInfoModel shareInfoModel) {
        // mEntity is reused and every field is overwritten. Passing it to the one-argument share
        // method opens the share dialog right away; the right button is not revealed here.
        if (mEntity == null) {
            mEntity = new ShareEntity();
        }
        mEntity.url =
            shareInfoModel.data.url;
        mEntity.title =
            shareInfoModel.data.title;
        mEntity.content = shareInfoModel.data.content;
        mEntity.imageUrl = shareInfoModel.data.imageUrl;
        mEntity.platform = shareInfoModel.data.platform;
        mEntity.type = shareInfoModel.data.type;
        mEntity.extra = shareInfoModel.data.extra;
        shareAndMaiDian(mEntity);
    }

    @Override
    public void updateLivePreInfo(LivePreInfoModel updateLivePreInfoModel) {
        LivePreInfoModel.LivePreInfoData data = updateLivePreInfoModel.data;
    }

    @Override
    public void followAnchor() {
    }

    @Override
    public void jsClosePage() {
        finish();
    }

    @Override
    public void setActionBar(InkeJavaScriptActionBarModel model) {
        // darkStatus is stored before either branch runs, so a later hide uses the newest value
        // even when this call only shows the bar.
        InkeJavaScriptActionBarModel.ActionBarData actionBarData = model.data;
        darkStatus = actionBarData.darkStatus;
        if (actionBarData.show) {
            // 显示标题栏
            mHandler.removeCallbacks(mHideTitleBarRunnable);
            mHandler.removeCallbacks(mShowTitleBarRunnable);
            if (mHideAnimator != null && mHideAnimator.isRunning()) {
                mHideAnimator.cancel();
            }
            if (mShowAnimator != null && mShowAnimator.isRunning()) {
                return;
            }
            // Delay = 300 − time since onStart. For example, a call 120 ms after onStart waits 180
            // ms, and any call after 300 ms gets a delay of 0.
            long elapsedTimeFromStart = System.currentTimeMillis() - mPageStartTime;
            long requiredInterval = 300;
            long delay = requiredInterval - elapsedTimeFromStart;
            if (delay < 0) {
                delay = 0;
            }
            mHandler.postDelayed(mShowTitleBarRunnable, delay);
            return;
        }
        // 隐藏标题栏
        long elapsedTimeFromStart = System.currentTimeMillis() - mPageStartTime;
        long requiredInterval = 300;
        long delay = requiredInterval - elapsedTimeFromStart;
        if (delay < 0) {
            delay = 0;
        }
        mHandler.removeCallbacks(mHideTitleBarRunnable);
        mHandler.removeCallbacks(mShowTitleBarRunnable);
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            mShowAnimator.cancel();
        }
        // When the bar is already gone, only the status-bar icons need updating, so no animation
        // is scheduled.
        if (mTitleBar != null && mTitleBar.getVisibility() == View.GONE) {
            StatusBarStyler.setDarkStatusBarIcons(this, darkStatus);
            return;
        }
        if (mHideAnimator != null && mHideAnimator.isRunning()) {
            return;
        }
        mHandler.postDelayed(mHideTitleBarRunnable, delay);
    }

    /**
     * Handler for the delayed title-bar runnables; it is separate from ActivityHandler, so
     * clearWebView does not cancel these posts.
     */
    private Handler mHandler = new Handler();

    private Runnable mHideTitleBarRunnable = () -> {
        animateHide();
    };

    private Runnable mShowTitleBarRunnable = () -> {
        animateShow();
    };

    private void animateHide() {
        if (mHideAnimator == null) {
            // The topMargin moves from statusBarHeight to −titleBarHeight over 250 ms. For
            // example, 72 px of status bar and 66 px of title bar animate from 72 to −66. When it
            // ends, the bar is set to GONE and the icons follow darkStatus.
            mHideAnimator = ValueAnimator.ofInt(statusBarHeight, -titleBarHeight);
            mHideAnimator.setDuration(250);
            mHideAnimator.addUpdateListener(animation -> {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
                params.topMargin = (Integer) animation.getAnimatedValue();
                mTitleBar.setLayoutParams(params);
            });
            mHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    mTitleBar.setVisibility(View.GONE);
                    StatusBarStyler.setDarkStatusBarIcons(InKeWebActivity.this, darkStatus);
                }
            });
        }
        mHideAnimator.start();


    }

    private void animateShow() {
        if (mShowAnimator == null) {
            // This reverses animateHide, from −titleBarHeight back to statusBarHeight. The bar is
            // made visible, with dark status icons, as soon as the animation starts.
            mShowAnimator = ValueAnimator.ofInt(-titleBarHeight, statusBarHeight);
            mShowAnimator.setDuration(250);
            mShowAnimator.addUpdateListener(animation -> {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
                params.topMargin = (Integer) animation.getAnimatedValue();
                mTitleBar.setLayoutParams(params);
            });
            mShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    StatusBarStyler.setDarkStatusBarIcons(InKeWebActivity.this, true);
                    mTitleBar.setVisibility(View.VISIBLE);
                }
            });
        }
        mShowAnimator.start();
    }

    @Override
    public void setWXEmpowerModel(WxEmpowerModel weiXinModel) {
        // When WeChat is present, login is started here; the returned code reaches the page later
        // through the WxLoginEvent handler.
        if (WXAccount.getInstance(this).isWxInstalled()) {
            WXAccount.getInstance(this).login();
        } else {
            String tip = ResUtil.getString(com.quavatro.cyvozo.common.R.string.share_fail_not_install_tip);
            ConfirmDialogs.showOneButtonDialog(this, tip);
        }
    }

    /**
     * Receives events from the event bus this activity registers with in registerEventListener.
     * Only the "get_weixin_code" action with data is handled, and its token is sent to the page as
     * "bindWeChatResult".
     */
    public void onEventMainThread(final WxLoginEvent model) {
        if (model == null) {
            return;
        }
        if (model.action.equals("get_weixin_code") && model.data != null) {
            String code = model.data.getString("_wxapi_sendauth_resp_token");

            JSResultWXCertificationModel resultModel = new JSResultWXCertificationModel();

            resultModel.action = "bindWeChatResult";
            resultModel.data = new JSResultWXCertificationModel.JSResultData();

            resultModel.data.code = code;

            String js = "javascript:sendInkeJsInfo(" + JsonUtil.toJson(resultModel) + ")";
            webView.loadUrl(js);
        }
    }

    @Override
    public void jsPay(InkeJavaScriptPayModel payModel) {
        // The checks run in this order: WeChat installed, then a WeChat API level at or above
        // PAY_SUPPORTED_SDK_INT, then a usable model. Each failure returns before any order is
        // created.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show(ResUtil.getString(R.string.share_not_install_tip));
            return;
        }
        boolean isPaySupported =
                wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            ToastUtil.show(ResUtil.getString(R.string.charge_unsupport_choose_another_paymethod));
            return;
        }
        if (mContext == null || payModel == null || payModel.data == null) {
            return;
        }

        mPayModel.createOrder(payModel.data.chargeId, weixin, payModel.data.money,
                payModel.data.from, 0)
                .filter(new Mapper<ApiResponse<WxPaymentCreateModel>, Boolean>() {
                    @Override
                    public Boolean call(ApiResponse<WxPaymentCreateModel> tModel) {
                        // Every response's error code is tracked, whether the call succeeded or
                        // failed.
                        TrackPayBillResult trackPayBillResult = new TrackPayBillResult();
                        trackPayBillResult.err_code = String.valueOf(tModel.getErrorCode());
                        Trackers.getInstance().sendTrackData(trackPayBillResult);
                        WxPaymentCreateModel weixinModel = tModel.getResult();
                        // Only a successful response with a result and dm_error 0 passes. Every
                        // false return drops the response, so onNext never sees it.
                        if (tModel.success && weixinModel != null && weixinModel.dm_error == 0) {
                            return true;
                        } else {
                            int result = tModel.getErrorCode();
                            String message = tModel.getErrorMessage();
                            // Error 2008 shows the server message. Error 604 shows it, resets the
                            // login and opens the login page. Any other error shows a generic
                            // pay-failure text.
                            if (result == 2008) {

                                ToastUtil.show(message);
                            } else if (604 == tModel.getErrorCode()) {
                                ToastUtil.show(message);
                                UserManager.getInstance()
                                        .resetLogin();
                                ServiceCenter.get(
                                        LoginService.class)
                                        .openLoginPage(mContext);
                            } else {
                                ToastUtil.show(ResUtil.getString(R.string.charge_pay_failure));
                            }
                            return false;
                        }
                    }
                }).subscribe(new StreamSubscriber<ApiResponse<WxPaymentCreateModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(final ApiResponse<WxPaymentCreateModel> tModel) {
                // The order id is stored in the static WXPayEntryActivity.orderId before the
                // created model and 0 are handed to the readFromParcel call below.
                if (tModel != null && tModel.isSuccessful() && tModel.getResult() != null) {
                    WxPaymentCreateModel weixinAppCreateModel = tModel.getResult();
                    WXPayEntryActivity.orderId = weixinAppCreateModel.order;
                    if (mContext == null) {
                        return;
                    }
                    readFromParcel.cancelAll(mContext)
                            .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(weixinAppCreateModel, 0);
                }
            }
        });
    }

    @Override
    public void jsLogin(final InkeJsLoginModel mModel) {

        // Login is started with the app context and "WEB". The page is only reloaded later, from
        // afterLogin, once the user is no longer a guest.
        ServiceCenter.get(
            LoginService.class)
            .startLogin(ResUtil.getAppContext(), "WEB");

        final ValueProvider<String> UID =
            () -> "uid=" + UserManager.getInstance().getUid();

        final ValueProvider<String> SID =
            () -> "sid=" + UserManager.getInstance().getSid();

        final ValueProvider<String> LOGIN = () -> "isLogin=" + "1";
        // "uid=…" and "sid=…" are captured before login, so they can later be swapped in the page
        // URL for the new values.
        final String oldUid = UID.invoke();
        final String oldSid = SID.invoke();
        final LoginListenerAdapter o = new LoginListenerAdapter() {
            @Override
            public void afterLogin() {
                super.afterLogin();
                // The listener stays registered until a non-guest login completes, a later jsLogin
                // replaces it, or the page is destroyed. On login it removes itself, so one jsLogin
                // call reloads the page at most once.
                if (!UserManager.getInstance().isGuest()) {

                    final WebKitParam webitem = new WebKitParam(null);
                    String url = mModel.data.url;
                    try {
                        // The page sends the URL encoded; if decoding fails, the raw string is
                        // used.
                        url = URLDecoder.decode(url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    final String uid = UID.invoke();
                    final String sid = SID.invoke();
                    final String login = LOGIN.invoke();
                    String newUrl;
                    // Example: "…?uid=11&sid=aa&isLogin=0" after logging in as uid 22 with sid bb
                    // becomes "…?uid=22&sid=bb&isLogin=1". URLs that UrlHelper does not recognise
                    // only get isLogin=0 changed to 1.
                    if (UrlHelper.isInKeUrl(url)) {
                        newUrl = url.replace(oldUid, uid).replace(oldSid, sid).replace("isLogin=0", login);
                    } else {
                        newUrl = url.replace("isLogin=0", login);
                    }

                    webitem.setUrl(newUrl);
                    if (mWebviewClient != null) {
                        mWebviewClient.setNeedClearHistory(true);
                    }
                    loadUrl(newUrl);
                    UserManager.getInstance().removeLoginListener(this);
                }
            }
        };

        // The previous jsLogin listener is removed first, so only the latest request reloads the
        // page.
        if (mJsLoginListener != null) {
            UserManager.getInstance().removeLoginListener(mJsLoginListener);
        }
        mJsLoginListener = o;
        UserManager.getInstance().addLoginListener(o);
    }

    @Override
    public void setShareRedPocketImageInfo(ShareRedPocketImageInfoModel shareRedPocketImageInfoModel) {
        // The red-pocket data is stamped with the page's "from" value and kept for
        // WxShareListener's tracking; isRedPocketShare turns that tracking on.
        if (shareRedPocketImageInfoModel != null && shareRedPocketImageInfoModel.data != null) {
            shareRedPocketImageInfoModel.data.from = mSoucreFrom;
            shareRedPocketImageData = shareRedPocketImageInfoModel.data;
            isRedPocketShare = true;
        }
    }

    @Override
    public void setTopTitle(TopTitleModel topTitleModel) {

        // This always overwrites the title, ignoring isNeedChangeTitle; a missing model or missing
        // data empties it.
        if (topTitleModel != null && topTitleModel.data != null) {
            txt_title.setText(topTitleModel.data.title);
        } else {
            txt_title.setText("");
        }
    }

    @Override
    public void redeemDiamondCallBack(RedeemDiamondModel redeemDiamondModel) {
        if (redeemDiamondModel != null && redeemDiamondModel.data != null) {
            // Only a successful redeem posts RedeemDiamondSuccessEvent, shows a toast and closes
            // the page; a failure leaves the page open and silent.
            if (redeemDiamondModel.data.success()) {
                RedeemDiamondSuccessEvent event =
                    new RedeemDiamondSuccessEvent();
                EventBusManager.getInstance().post(event);

                ToastUtil.show("兑换成功");
                finish();
            }

        }
    }

    @Override
    public void onStart() {
        IKLog.e("onStart.......");
        super.onStart();

        // Reset on every start, including a return from the background, so title-bar animations
        // again wait 300 ms.
        mPageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        IKLog.e("onDestroy.......");
        // Listeners are removed before the WebView is destroyed, so no late event or login
        // callback reaches a destroyed view. DMGT.onWebPageExit is skipped for pages opened with
        // the from-login flag.
        removeEventListener();
        if (mJsLoginListener != null) {
            UserManager.getInstance().removeLoginListener(mJsLoginListener);
            mJsLoginListener = null;
        }
        clearWebView();
        if (!mFromLogin) {
            DMGT.onWebPageExit(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The text button acts only after the page configured it. The image button calls the page
        // when the page configured it, and otherwise opens the native share with mEntity. Close
        // finishes even when web history exists. The no-content view reloads the original URL.
        switch (view.getId()) {
            case R.id.right_txt:
                if (isJsSetInfo) {
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')");
                }
                break;
            case R.id.rbtn:
                if (isJsSetInfo) {
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')");
                } else {
                    shareAndMaiDian();
                }
                break;
            case R.id.back:// 返回
                onBackPressed();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.loading_nocontent:
                String url = "";
                if (webView != null) {
                    url = webView.getOriginalUrl();
                    webView.loadUrl(url);
                }
                break;
        }
    }

    private void loadUrl(String url) {
        // Request URLs recognised by UrlHelper get the status-bar height in dp, so the page can
        // lay out under the transparent bar; for example, 72 px on a 3x screen is sent as 24.
        IKLog.i("InkeWebActivity WebView loadUrl:%s", url);
        RequestParams url1 = new RequestParams(url, false);
        if (UrlHelper.isInKeUrl(url)) {
            url1.addParam("statusBarHeight", ScreenUtil.px2dp(this, statusBarHeight));
        }
        String requrl = url1.buildUrl();
        // The no-content view is hidden before each load; nothing in this class shows it again.
        loading_nocontent.setVisibility(View.GONE);
        webView.loadUrl(requrl);
    }

    private void clearWebView() {
        // Pending ActivityHandler messages are dropped first, so a title, progress or finish
        // message cannot reach the view after it is destroyed.
        if (mInKeWebHandle != null) {
            mInKeWebHandle.removeCallbacksAndMessages(null);
        }

        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setJsListener(null);
            webView.clearAnimation();
            webView.clearChildFocus(webView);
            webView.clearDisappearingChildren();
            webView.clearFocus();
            webView.clearHistory();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearView();
            webView.onPause();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void finish() {
        // The exit animation mirrors the slide-in set in onCreate, so every path that closes the
        // page slides it out.
        super.finish();
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    private void registerEventListener() {
        // The isRegistered check keeps onCreate from registering the same instance twice.
        if (!EventBusManager.getInstance().isRegistered(this)) {
            EventBusManager.getInstance().register(this);
        }
        if (mWxShareListener == null) {
            mWxShareListener = new WxShareListener();
        }
        // Registered under key 50000, the same key removeEventListener uses to remove it.
        ShareMessageDispatcher.getInstance()
                .addListener(50000, mWxShareListener);
    }

    private void removeEventListener() {
        EventBusManager.getInstance().unregister(this);
        ShareMessageDispatcher.getInstance()
                .removeListener(50000, mWxShareListener);
        // Nulled, so a later registerEventListener would build a fresh listener.
        mWxShareListener = null;
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a closed page in memory; a message
     * that arrives after the activity is collected is ignored. SHOW_CLOSE_BTN rechecks the web
     * history each time.
     */
    static class ActivityHandler extends Handler {

        public static final int UPDATE_TITLE = 1;
        public static final int UPDATE_PROGRESS = 2;
        public static final int HIDE_LOADING = 3;
        public static final int SHOW_LOADING = 4;
        public static final int FINISH = 5;
        public static final int SHOW_CLOSE_BTN = 6;
        private WeakReference<InKeWebActivity> mWeakReference;

        ActivityHandler(InKeWebActivity activity) {
            super();
            if (activity != null) {
                mWeakReference = new WeakReference<InKeWebActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            InKeWebActivity activity = mWeakReference.get();
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case SHOW_LOADING:
                    activity.showLoading();
                    break;
                case HIDE_LOADING:
                    activity.hideLoading();
                    break;
                case UPDATE_TITLE:
                    if (bundle != null) {
                        String title = bundle.getString("title");
                        if (!TextUtils.isEmpty(title)) {
                            activity.updateTitle(title);
                        }
                    }
                    break;
                case UPDATE_PROGRESS:
                    if (bundle != null) {
                        int newProgress =
                            bundle.getInt("newProgress");
                        activity.updateProgress(newProgress);
                    }
                    break;
                case FINISH:
                    activity.finish();
                    break;
                case SHOW_CLOSE_BTN:
                    activity.showCloseBtn();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Any download link starts DownloadService with its URL, then finishes the page on the UI
     * thread.
     */
    class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            ToastUtil.show(
                getResources().getString(R.string.acco_tip_downing));
            DownloadService.startDownload(getApplicationContext(), url);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * qq分享监听
     */
    public IUiListener qqShareListener = new IUiListener() {
        // lastShareTime throttles only the success toast: a second success within 300 ms of the
        // last one shows nothing. The page is still told the result every time. Toasts appear only
        // for env types 0 and 1.
        private long lastShareTime = -1;

        @Override
        public void onCancel() {
            callbackH5ShareResult(false);
            switch (EnvConfig.getInstance().envType) {
                case 0:
                    ToastUtil.show(ResUtil.getString(R.string.share_cancel));
                    break;
                case 1:
                    ToastUtil.show(ResUtil.getString(R.string.share_cancel));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onComplete(Object value) {
            callbackH5ShareResult(true);
            long nowtime = System.currentTimeMillis();
            if (-1 == lastShareTime || nowtime - lastShareTime >= 300) {
                lastShareTime = System.currentTimeMillis();
                switch (EnvConfig.getInstance().envType) {
                    case 0:
                        ToastUtil.show(ResUtil.getString(R.string.share_success));
                        break;
                    case 1:
                        ToastUtil.show(ResUtil.getString(R.string.share_success));
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(UiError arg0) {
            callbackH5ShareResult(false);
            switch (EnvConfig.getInstance().envType) {
                case 0:
                    ToastUtil.show(ResUtil.getString(com.quavatro.cyvozo.common.R.string.share_failure));
                    break;
                case 1:
                    ToastUtil.show(ResUtil.getString(com.quavatro.cyvozo.common.R.string.share_failure));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called through the event bus this activity registered with in registerEventListener.
     */
    public void onEventMainThread(final WebShareEvent shareResultModel) {

        if (shareResultModel == null) {
            return;
        }
        // A non-empty share URL in the event replaces mEntity and reveals the right button,
        // provided rightBtn exists. When isShowNow() returns true, the share dialog opens right
        // away with the current mEntity.
        ShareEntity entity = shareResultModel.getShareEntity();
        if (entity != null && !TextUtils.isEmpty(entity.url)) {
            if (rightBtn != null) {
                mEntity = entity;
                rightBtn.setVisibility(View.VISIBLE);
            }
        }

        if (shareResultModel.isShowNow()) {
            shareAndMaiDian();
        }
    }

    /**
     * Tells the page payResult with status 1 whenever this event arrives, provided the WebView
     * still exists.
     */
    public void onEventMainThread(MediaSessionCompat$MediaSessionImplApi18$1 event) {
        if (webView != null) {
            webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"payResult\",\"data\":{\"status\":1}}')");
        }
    }

    /**
     * 右上角分享点击事件
     */
    public void shareAndMaiDian() {
        // Clears isRedPocketShare first, so WeChat results from this share are not tracked as
        // red-pocket shares, then stamps the page's "from" value.
        if (mEntity == null) {
            return;
        }

        isRedPocketShare = false;

        mEntity.from = mSoucreFrom;
        gotoWebShareDialog(this, mEntity);
    }

    /**
     * h5调用api 拉起右下角分享框分享url
     */
    public void shareAndMaiDian(ShareEntity entity) {
        // Unlike the no-argument version, this keeps isRedPocketShare unchanged, and it shares the
        // given entity rather than mEntity.
        if (entity == null) {
            return;
        }

        entity.from = mSoucreFrom;
        gotoWebShareDialog(this, entity);
    }

    /**
     * 芝麻认证的回调
     */
    public void onEventMainThread(ZMCertResultEvent event) {
        // If the current page is on either of the two certification hosts checked below, the page
        // simply closes. Otherwise the event result goes to the page as "zmxy". A null URL does
        // nothing.
        if (webView != null && webView.getUrl() != null) {
            if (webView.getUrl().startsWith("https://zmcustprod.zmxy.com.cn/certify/guide")) {
                finish();
                return;
            }
            if (webView.getUrl().startsWith("https://render.alipay.com")) {
                finish();
                return;
            }
            JSResultZMModel resultModel = new JSResultZMModel();
            resultModel.action = "zmxy";
            resultModel.data = event.result;
            String js = "javascript:sendInkeJsInfo(" + JsonUtil.toJson(resultModel) + ")";
            webView.loadUrl(js);
        }
    }

    @Override
    public void onNeedBackHomePage(boolean mBackHomepage) {
        // Read by onBackPressed once the web history is used up.
        this.mBackHomepage = mBackHomepage;
    }

    public void onEventMainThread(ActivityChooserModel$OnChooseActivityListener event) {
        if (event != null) {
            // The field is read as it stands, and it decides the channel label used when
            // red-pocket results are tracked.
            isShareToWx = event.GiftWishUploadImageAdapter;
        }
    }

    public void onEventMainThread(ShareResultEvent event) {
        // Passes the outcome to the page; without a share dialog, callbackH5ShareResult sends
        // nothing.
        if (event != null) {
            if (event.success) {
                callbackH5ShareResult(true);
            } else {
                callbackH5ShareResult(false);
            }
        }
    }

    class WxShareListener implements ShareMessageListener {

        /**
         * Returns "" rather than null when no red-pocket URL is known, so URLEncoder.encode always
         * gets a string.
         */
        private String getUrl() {
            return null != shareRedPocketImageData && !TextUtils.isEmpty(shareRedPocketImageData.url)
                ? shareRedPocketImageData.url
                : "";
        }

        @Override
        public void handleMessage(int msgType, int msgResult, int progress, Object obj) {
            // Result 1 reports success. Result 2 reports failure with the share_cancel text.
            // Results 3, 4, −5, −3 and −1 report failure with obj as text. Any other code is
            // ignored. Tracking happens only for red-pocket shares.
            switch (msgResult) {
                case 1:
                    callbackH5ShareResult(true);
                    if (isRedPocketShare && shareRedPocketImageData != null) {
                        setEndShare(getUrl(), isShareToWx ? weixin : "weixin_zone", "0", "");
                    }
                    break;
                case 2:
                    if (isRedPocketShare && shareRedPocketImageData != null) {
                        setEndShare(getUrl(), isShareToWx ? weixin : "weixin_zone", "-1",
                            ResUtil.getString(R.string.share_cancel));
                    }
                    callbackH5ShareResult(false);
                    break;
                case 3:
                    // 继续执行下面的分支
                case 4:
                    // 继续执行下面的分支
                case -5:
                case -3:
                case -1:
                    if (isRedPocketShare && shareRedPocketImageData != null) {
                        setEndShare(getUrl(), isShareToWx ? weixin : "weixin_zone", "-1",
                            obj + "");
                    }
                    callbackH5ShareResult(false);
            }
        }

        public void setEndShare(final String urlBody, String shareChannel, String errCode, String errMsg) {
            String urlEncode = "";
            try {
                // If encoding fails or yields an empty string, the raw urlBody is tracked instead.
                urlEncode = URLEncoder.encode(urlBody, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = StringUtil.isEmpty(urlEncode) ? urlBody : urlEncode;
            LinkShareTracker.trackShareResult(url, 0, shareChannel, errCode, errMsg, "");
        }
    }

    public void callbackH5ShareResult(boolean result) {
        // Nothing is sent before a share dialog has been created, because the platform comes from
        // its share type.
        if (null == webView || null == mShareDialog) {
            return;
        }
        if (result) {
            // Share types 1–5 map to qq, qzone, wechat, moments and weibo, and result is 1 for
            // success, 0 otherwise. Any other share type sends nothing.
            switch (mShareDialog.getShareType()) {
                case 1:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qq\"}}')");
                    break;
                case 2:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qzone\"}}')");
                    break;
                case 3:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"wechat\"}}')");
                    break;
                case 4:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"moments\"}}')");
                    break;
                case 5:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"weibo\"}}')");
                    break;
            }
        } else {
            switch (mShareDialog.getShareType()) {
                case 1:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qq\"}}')");
                    break;
                case 2:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qzone\"}}')");
                    break;
                case 3:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"wechat\"}}')");
                    break;
                case 4:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"moments\"}}')");
                    break;
                case 5:
                    webView.loadUrl(
                        "javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"weibo\"}}')");
                    break;
            }
        }

    }

    /**
     * 绑定手机的回调
     */
    public void onEventMainThread(PhoneBindResultEvent model) {
        // The bind status and message are sent to the page as "bindPhoneResult".
        JSResultModel resultModel = new JSResultModel();
        resultModel.action = "bindPhoneResult";
        resultModel.data = new JSResultModel.JSResultData();
        resultModel.data.code = model.status;
        resultModel.data.message = model.msg;
        String js = "javascript:sendInkeJsInfo(" + JsonUtil.toJson(resultModel) + ")";
        webView.loadUrl(js);
    }

    /**
     * 支付宝是否安装的回调
     */
    public void onEventMainThread(AlipayInstalledEvent isBindAlipayModel) {
        // The code is placed directly into the JSON inside the quoted string, so it must be a
        // plain value.
        webView.loadUrl(
            "javascript:sendInkeJsInfo('{\"action\":\"isAlipayInstalled\",\"data\":{\"code\":"
                + isBindAlipayModel.code + "}}')");
    }

    /**
     * 实人认证的回调
     */
    public void onEventMainThread(AuthStatusEvent bindIdentityWithCameraModel) {
        // The error message is taken only when data is present; otherwise it is sent as null.
        JSResultModel resultModel = new JSResultModel();
        resultModel.action = "idcertificationResult";
        resultModel.data = new JSResultModel.JSResultData();
        resultModel.data.code = bindIdentityWithCameraModel.code;
        resultModel.data.message = bindIdentityWithCameraModel.data != null ? bindIdentityWithCameraModel.data.error_msg : null;
        String js = "javascript:sendInkeJsInfo(" + JsonUtil.toJson(resultModel) + ")";
        webView.loadUrl(js);
    }

    /**
     * 日志上传
     */
    public void onEventMainThread(LogUploadRequestEvent model) {
        // The app's log directory is uploaded (uploadLogs takes directories, not the app name).
        java.util.ArrayList<String> logDirs = new java.util.ArrayList<>();
        // When the logger has no config, an empty directory list is passed to uploadLogs.
        if (IKLog.getLoggerConfig() != null) {
            logDirs.add(IKLog.getLoggerConfig().logPath);
        }
        LogUploadManager.getInstance()
                .uploadLogs(this, "meetstar", "0",
                        logDirs, com.quavatro.cyvozo.common.R.drawable.pull_refresh);
    }

    /**
     * The event is received but nothing is done with it.
     */
    public void onEventMainThread(ShareLiveEvent event) {
    }

    /**
     * Forwards the page's request to GiftWallLauncher with this activity as the context.
     */
    @Override
    public void openGiftWall(int location, int id) {
        GiftWallLauncher.open(this, location, id);
    }
}
