/*
 * Hosts a web page in a bottom panel whose height is a fixed fraction of the screen, with a title
 * bar above a container that holds the web view. The page drives the panel through a bridge
 * adapter: it can show or hide the title bar, set the right button, ask for the gift wall, hand
 * over share data or close the panel. The panel answers the page by loading javascript URLs that
 * call sendInkeJsInfo. Share results arrive through a message bus observer that is registered in
 * the constructor and removed on detach, which also destroys the web view. createDialog puts a
 * panel in a bottom sheet, loads the URL only once the sheet is shown, and destroys the web view
 * on dismiss.
 */
package com.quavatro.cyvozo.business.audio.campaign;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.galleza.lovepiggy.EmptyWebPageListener;
import com.galleza.lovepiggy.InKeWebViewClient;
import com.galleza.lovepiggy.JsBridgeCallbackAdapter;
import com.galleza.lovepiggy.IkScreenMetrics;
import com.galleza.lovepiggy.RightButtonModel;
import com.galleza.lovepiggy.getAnimatedVisibility;
import com.galleza.lovepiggy.LinkShareInfo;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.CampaignWebPageListener;
import com.galleza.lovepiggy.ShareInfoModel;
import com.galleza.lovepiggy.MainLooperMessageBus;
import com.galleza.lovepiggy.EventMessageObserver;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebView;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.webkit.share.UrlShareDialog;

import java.lang.ref.WeakReference;

public class CampaignPanelView extends LinearLayout {
    private InKeWebView webView;
    private ActionTitleBar titleBar;
    private FrameLayout webContainer;

    /**
     * Chrome client on the current web view; setupWebView builds a new one each time it wires a
     * web view.
     */
    private getAnimatedVisibility chromeClient;
    private MessageHandler messageHandler;
    /**
     * Source value from the last setData call; it is copied into each share payload and stays null
     * until setData runs.
     */
    private String from;

    public interface OpenGiftWallListener {
        void openGiftWall(int i, int i2);
    }

    public interface OnJsCloseListener {
        void onJsClose();
    }

    /**
     * 打开礼物墙回调
     */
    private OpenGiftWallListener openGiftWallListener = null;

    /**
     * 关闭panel回调
     */
    private OnJsCloseListener jsCloseListener = null;

    /**
     * 主页面内容的padding
     */
    private int panelPadding = 100;

    /**
     * Holds the construction context weakly. setupWebView attaches clients and the bridge listener
     * only while this still resolves, so a cleared reference leaves the web view unwired.
     */
    private WeakReference<Context> contextRef;

    /**
     * Page callbacks shared by the web view client and the chrome client. Loading disables the
     * right button, and each received title updates the bar and enables back only when the web
     * view has history.
     */
    private CampaignWebPageListener webCallback = new EmptyWebPageListener() {
        @Override
        public void onStartLoading() {
            titleBar.setRightEnable(false);
        }

        @Override
        public void onReceivedTitle(String title) {
            titleBar.setTitle(title);
            if (webView.canGoBack()) {
                titleBar.setBackEnable(true);
            } else {
                titleBar.setBackEnable(false);
            }

        }
    };

    /**
     * Receives bridge calls from the page and turns them into title bar, gift wall, share and
     * close actions on this panel.
     */
    private JsBridgeCallbackAdapter jsListener = new JsBridgeCallbackAdapter() {
        @Override
        public void setActionBar(InkeJavaScriptActionBarModel actionBarModel) {
            if (actionBarModel == null || actionBarModel.data == null || titleBar == null) {
                return;
            }

            // Mode 0 when the page asks to show the bar and 1 when it asks to hide it. The top
            // padding follows the bar so content starts below it when it is visible; the padding
            // is 50dp in pixels, set in initViews.
            titleBar.setDisplayMode(actionBarModel.data.show ? 0 : 1);
            //根据h5返回的show切换标题栏padding-top
            if (actionBarModel.data.show) {
                webContainer.setPadding(0, panelPadding, 0, 0);
            } else {
                webContainer.setPadding(0, 0, 0, 0);
            }
        }

        @Override
        public void setRightButton(RightButtonModel params) {
            titleBar.setRightAction(params);
        }

        @Override
        public void openGiftWall(int position, int action) {
            if (openGiftWallListener != null) {
                openGiftWallListener.openGiftWall(position, action);
            }
        }

        @Override
        public void setShareInfo(ShareInfoModel shareInfo) {
            if (shareInfo == null || shareInfo.data == null) {
                return;
            }
            // Copies the page's share payload (title, text, link, image) into the dialog model.
            LinkShareInfo info = new LinkShareInfo();
            info.title = shareInfo.data.title;
            info.text = shareInfo.data.content;
            info.link = shareInfo.data.url;
            info.imageUrl = shareInfo.data.imageUrl;
            // showShareDialog stamps the from value as the source before opening the dialog.
            showShareDialog(info);
        }

        @Override
        public void jsClosePage() {
            // Runs the adapter's own handling first, then tells the owner, which in createDialog
            // cancels the dialog.
            super.jsClosePage();
            if (jsCloseListener != null) {
                jsCloseListener.onJsClose();
            }
        }
    };

    public CampaignPanelView(Context context) {
        this(context, null);
    }

    public CampaignPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (messageHandler == null) {
            messageHandler = new MessageHandler();
        }
        // Subscribes under bus code 50000. onDetachedFromWindow unregisters the same handler
        // instance, so the two must stay paired.
        MainLooperMessageBus.getInstance().register(50000, messageHandler);
        initViews(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        // destroyWebView nulls the field, so a later setData builds a fresh web view instead of
        // using a destroyed one.
        openGiftWallListener = null;
        MainLooperMessageBus.getInstance().unregister(50000, messageHandler);
        destroyWebView();
        super.onDetachedFromWindow();
    }

    /**
     * 设置开关打开礼物面板回调
     */
    public void setOpenGiftWallListener(OpenGiftWallListener openGiftWallListener) {
        this.openGiftWallListener = openGiftWallListener;
    }

    /**
     * 设置关闭pannel回调
     */
    public void setOnJsClose(OnJsCloseListener jsCloseListener) {
        this.jsCloseListener = jsCloseListener;
    }

    /**
     * 加载参数中的url，参数为空时不做处理
     */
    public void setData(WebKitParam data) {
        if (data == null) {
            return;
        }
        data.getTitle();
        String url = data.getUrl();
        from = data.getFrom();
        // The web view is null after destroyWebView, for example when a dialog is dismissed and
        // shown again. A new one is then built, added to the container and wired before the load.
        if (webView == null) {
            webView = new InKeWebView(getContext());
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setupWebView();
        }
        webView.loadUrl(url);
    }


    private void initViews(Context context) {
        // Inflates the layout directly into this LinearLayout, so the ids looked up below belong
        // to this view.
        LinearLayout.inflate(context, R.layout.audio_room_campaign_panel, this);
        // Replaces the default of 100 with 50dp in pixels; setActionBar uses it as the container's
        // top padding.
        panelPadding = DisplayUnits.dpToPx(context, 50.0F);
        contextRef = new WeakReference<>(context);

        View rootView = findViewById(R.id.view_root);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Fixes the root height at about 76.7% of the screen; see getPanelHeight.
        params.height = getPanelHeight(context);
        rootView.setLayoutParams(params);

        titleBar = findViewById(R.id.action_title_bar);
        titleBar.setActionCallback(new ActionTitleBar.ActionCallback() {
            @Override
            public void onClose() {
                if (jsCloseListener != null) {
                    jsCloseListener.onJsClose();
                }
            }

            @Override
            public void onBack() {
                // Back first moves through page history. With no history it closes the panel
                // through the same listener as the close button, and it does nothing once the web
                // view is destroyed.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else if (webView != null && !webView.canGoBack()) {
                    if (jsCloseListener != null) {
                        jsCloseListener.onJsClose();
                    }
                }
            }

            @Override
            public void onMore() {
                if (webView != null) {
                    // Passes the right button click to the page as a JSON action through
                    // sendInkeJsInfo.
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')");
                }
            }
        });

        //inkeWebView
        webContainer = findViewById(R.id.webContainer);
        FrameLayout.LayoutParams webLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A web view exists from construction, so setData usually loads into this one.
        webView = new InKeWebView(context);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webContainer.addView(webView, webLayoutParams);
        setupWebView();
    }

    private void setupWebView() {
        if (webView != null) {
            // Wipes earlier content and history before attaching clients, so a wired view starts
            // empty.
            webView.clearView();
            webView.clearHistory();
            webView.removeAllViews();
            if (contextRef != null && contextRef.get() != null) {
                Context context = contextRef.get();
                webView.setWebViewClient(new InKeWebViewClient(context, webCallback, ""));
                chromeClient = new getAnimatedVisibility(context, webCallback);
                webView.setWebChromeClient(chromeClient);
                webView.setJsListener(jsListener);
            }
        }
    }

    private void destroyWebView() {
        if (webView != null) {
            // Swaps in a blank page before clearing state, pausing and destroying. The view is
            // then removed from the container and the field is nulled, so later calls treat the
            // panel as having no web view.
            webView.loadUrl("about:blank");
            webView.clearAnimation();
            webView.clearChildFocus(webView);
            webView.clearDisappearingChildren();
            webView.clearFocus();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();
            if (Build.VERSION.SDK_INT != 19) {
                webView.clearSslPreferences();
            }
            webView.clearView();
            webView.onPause();
            webView.destroy();
            if (webContainer != null) {
                webContainer.removeView(webView);
            }
            webView = null;
        }
    }

    /**
     * Returns true only when it went back in page history. False lets the caller handle the key;
     * in createDialog that leaves the dialog's default back handling.
     */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 获取高度
     */
    private int getPanelHeight(Context context) {
        // The compound assignment multiplies as float and truncates back to int. A 2000 px screen
        // gives 2000 × 0.767 = 1534 px.
        int height = IkScreenMetrics.getScreenHeight(context);
        height *= 0.767f;

        return height;
    }

    public void showShareDialog(LinkShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        // Overwrites any source the caller set with the from value from setData.
        shareInfo.source = from;
        // The view's context must be an Activity, or this cast throws ClassCastException.
        showShareDialog((Activity) getContext(), shareInfo);
    }

    private void showShareDialog(Activity activity, LinkShareInfo shareInfo) {
        if (activity == null) {
            return;
        }

        UrlShareDialog urlShareDialog = new UrlShareDialog(activity);
        if (shareInfo != null) {
            urlShareDialog.setShareItem(shareInfo);
            // Any exception from show is printed and swallowed, so a failed show leaves no dialog
            // and reports no error to the page.
            try {
                urlShareDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享结果通知页面
     *
     * @param isSuccess 是否成功
     */
    public void notifyShareResult(final boolean isSuccess, final int target) {
        // Does nothing once the web view is destroyed. On success the page gets result 1 and on
        // failure result 0; targets 1 to 4 pick the platform string, and any other target sends
        // nothing.
        if (webView == null) {
            return;
        }
        if (isSuccess) {
            switch (target) {
                case 1: //QQ
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qq\"}}')");
                    break;
                case 2: //QZONE
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qzone\"}}')");
                    break;
                case 3: //WEIXIN
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"wechat\"}}')");
                    break;
                case 4: //WEIXIN_MOMENTS
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"moments\"}}')");
                    break;
                default:
                    break;
            }
        } else {
            switch (target) {
                case 1: //QQ
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qq\"}}')");
                    break;
                case 2: //QZone
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qzone\"}}')");
                    break;
                case 3: //weixin
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"wechat\"}}')");
                    break;
                case 4: //weixin moments
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"moments\"}}')");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The context must be an Activity because of the cast below. The URL loads only when the sheet
     * is shown, and dismissing destroys the web view. Showing the same dialog again calls setData,
     * which builds a new web view.
     */
    public static IkBottomSheetDialog createDialog(Context context, final String url, OpenGiftWallListener openGiftWallListener) {
        final IkBottomSheetDialog dialog = new IkBottomSheetDialog(context);
        dialog.setOwnerActivity((Activity) context);
        final CampaignPanelView panel = new CampaignPanelView(context);
        panel.setOpenGiftWallListener(openGiftWallListener);
        panel.setOnJsClose(new OnJsCloseListener() {
            @Override
            public void onJsClose() {
                dialog.cancel();
            }
        });
        dialog.setOnBottomSheetShowListener(() -> {
            WebKitParam data = new WebKitParam(url, true);
            panel.setData(data);
        });
        dialog.setOnDismissListener(dialog1 -> panel.destroyWebView());
        //控制dialog是否可以通过返回键退出
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // Only the back key reaches the panel, and the panel decides whether it is consumed;
            // every other key is left to the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return panel.handleBackPressed();
            }
            return false;
        });
        dialog.setContentView(panel);
        return dialog;
    }

    /**
     * Maps bus events to share results for the page. Event 1 counts as success, and 2, 3, 4, -1,
     * -3 and -5 count as failure; other events are ignored. The first, third and fourth arguments
     * are not read.
     */
    class MessageHandler implements EventMessageObserver {
        @Override
        public void handleMessage(int POI, int event, int info, Object attr) {
            switch (event) {
                case 1:
                    // Each result is reported with target 3, which notifyShareResult sends as the
                    // "wechat" platform, whichever target produced the event.
                    notifyShareResult(true, 3);
                    break;
                case 2:
                case 3:
                case 4:
                case -1:
                case -3:
                case -5:
                    notifyShareResult(false, 3);
                    break;
            }
        }

        private MessageHandler() {
        }
    }
}
