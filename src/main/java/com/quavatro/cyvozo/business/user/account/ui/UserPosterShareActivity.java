/*
 * Shows a user's share poster and reports how shares to WeChat, QQ and QZone turn out. initView
 * builds a UserModel from the intent extras, and showView creates the page through ViewFactory and
 * runs its create and show hooks. Results from the Tencent SDK come back through onActivityResult
 * into uiListener. uiListener turns them into MessageCenter events 50002 or 50003, picked by
 * ShareState's shareType. The handlers registered in onCreate for those events, and for WeChat's
 * 50000, show a toast and log the outcome through reportShare, and onDestroy unregisters them
 * again.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galleza.lovepiggy.ShareSceneHolder;
import com.galleza.lovepiggy.Keep;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.MessageHandler;
import com.galleza.lovepiggy.ShareState;
import com.galleza.lovepiggy.ShareTracker;
import com.galleza.lovepiggy.ToastUtil;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.ViewCache;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.ui.view.UserPosterShareView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

@Keep(classes = true, methods = true, fields = true)
public class UserPosterShareActivity extends OnePageSwipebackActivity {
    /**
     * Handles QZone event 50003: code 1 is success, 2 is cancel and 4 is failure, as uiListener
     * dispatches them. Any other code, such as 3, does nothing here.
     */
    private MessageHandler qzoneCallback = new MessageHandler() {
        final String platform = "qqzone";

        @Override
        public void handleMessage(int event, int code, int msg, final Object obj) {
            switch (code) {
                case 1:
                    ToastUtil.show(getString(R.string.share_success));
                    reportShare("qq_zone", "0", "");
                    break;
                case 2:
                    ToastUtil.show(getString(R.string.share_cancel));
                    reportShare("qq_zone", "-1", "分享取消");
                    break;
                case 4:
                    ToastUtil.show(getString(R.string.share_failure));
                    reportShare("qq_zone", "-1", "分享失败-原因未知");
                    break;
            }
        }
    };
    /**
     * Handles QQ event 50002 with the same code meanings as the QZone handler, logged under the
     * client id "qq".
     */
    private MessageHandler qqCallback = new MessageHandler() {
        final String platform = "qq";

        @Override
        public void handleMessage(int event, int code, int msg, final Object obj) {
            switch (code) {
                case 1:
                    ToastUtil.show(getString(R.string.share_success));
                    reportShare("qq", "0", "");
                    break;
                case 2:
                    ToastUtil.show(getString(R.string.share_cancel));
                    reportShare("qq", "-1", "分享取消");
                    break;
                case 4:
                    ToastUtil.show(getString(R.string.share_failure));
                    reportShare("qq", "-1", "分享失败-原因未知");
                    break;
            }
        }
    };
    /**
     * WeChat results on event 50000 go to onShareResult, which unlike the QQ handlers also handles
     * code 3 (auth failure).
     */
    private MessageHandler wechatCallback = this::onShareResult;

    //分享回调函数；
    public IUiListener uiListener = new IUiListener() {
        // Time of the last accepted onComplete, and -1 until the first one; onCancel and onError
        // ignore it.
        private long lastClickTime = -1;

        // A shareType of 0 sends a cancel (code 2) to the QQ event, and 1 sends it to the QZone
        // event. Any other shareType dispatches nothing.
        @Override
        public void onCancel() {
            switch (ShareState.getInstance().shareType) {
                case 0:
                    MessageCenter.getInstance().dispatch(
                        50002,
                        2,
                        0, "用户取消分享");
                    break;
                case 1:
                    MessageCenter.getInstance().dispatch(
                        50003,
                        2,
                        0, "用户取消分享");
                    break;
            }

        }

        @Override
        public void onComplete(Object response) {
            // ignore repeated callbacks arriving within 300 ms
            long currentTime = System.currentTimeMillis();
            // Drops a call only if it comes under 300 ms after the last accepted one. For example,
            // accepted at 1000, then 1200 is dropped (200 ms); 1400 is accepted because dropped
            // calls leave lastClickTime unchanged, so 400 ms has passed.
            if (-1 != lastClickTime && 300 > (currentTime - lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            switch (ShareState.getInstance().shareType) {
                case 0:
                    MessageCenter.getInstance().dispatch(
                        50002,
                        1,
                        0, "分享成功");
                    break;
                case 1:
                    MessageCenter.getInstance().dispatch(
                        50003,
                        1,
                        0, "分享成功");
                    break;
            }
        }

        // Dispatches code 4 with the SDK error text as payload, but the handlers ignore the
        // payload and log a fixed failure message.
        @Override
        public void onError(UiError e) {
            switch (ShareState.getInstance().shareType) {
                case 0:
                    MessageCenter.getInstance().dispatch(
                        50002,
                        4,
                        0, e.errorMessage);
                    break;
                case 1:
                    MessageCenter.getInstance().dispatch(
                        50003,
                        4,
                        0, e.errorMessage);
                    break;
            }

        }
    };

    public UserPosterShareActivity() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each registration here is matched by unregisterListeners in onDestroy, so the handlers
        // are removed when the activity goes away.
        registerListeners();
    }

    @Override
    public void initView() {
        // 0 means no user_id extra; a nonzero value overrides model.id. For example, user_info
        // with id 5 and user_id 7 gives id 7.
        int userId = this.getIntent().getIntExtra("user_id", 0);
        UserModel model = this.getIntent().getParcelableExtra("user_info");
        if (model == null) {
            // Without user_info the view still gets a non-null, empty model.
            model = new UserModel();
        }
        if (userId != 0) {
            model.id = userId;
        }

        ViewParam param = new ViewParam();
        param.extras = new Bundle();
        param.data = model;

        showView(UserPosterShareView.class, param);
    }

    @Override
    public void showView(final Class<?> cls, final ViewParam param) {
        if (cls == null) {
            return;
        }

        CyvoZoBaseView view = ViewFactory.create(this, cls, param);
        // Assigned before the null check, so a failed create also clears the previous currentView.
        currentView = view;
        if (view == null) {
            return;
        }

        // The view is attached before onPageCreate, and then onPageShow runs.
        setContentView(view);
        view.onPageCreate();
        view.onPageShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
        ViewCache.getInstance().clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10103 and 10104 are both handed to uiListener, and only on RESULT_OK;
        // other result codes are dropped here.
        if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(data, uiListener);
        }
        if (requestCode == 10104 && resultCode == Activity.RESULT_OK) {
            Tencent.handleResultData(data, uiListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    // 50000: WeChat share, 50002: QQ share, 50003: QZone share
    private void registerListeners() {
        MessageCenter.getInstance().register(50000, wechatCallback);
        MessageCenter.getInstance().register(50002, qqCallback);
        MessageCenter.getInstance().register(50003, qzoneCallback);
    }

    private void unregisterListeners() {
        MessageCenter.getInstance().unregister(50000, wechatCallback);
        MessageCenter.getInstance().unregister(50002, qqCallback);
        MessageCenter.getInstance().unregister(50003, qzoneCallback);
    }

    private void onShareResult(int event, int code, final int msg, final Object obj) {
        // Only scene 1 maps to the timeline and client id "weixin_zone"; 0, 2 or any other value
        // gives "weixin".
        int scene = ShareSceneHolder.of(this).scene;
        String ntfWay = (scene != 0 && scene == 1) ? "wechat_timeline" : "wechat_friends";
        boolean sharetoChat = ntfWay.equals("wechat_friends");
        String clientId = sharetoChat ? "weixin" : "weixin_zone";
        switch (code) {
            case 1:
                ToastUtil.show(getString(R.string.share_success));
                reportShare(clientId, "0", "");
                break;
            case 2:
                ToastUtil.show(getString(R.string.share_cancel));
                reportShare(clientId, "-1", "分享取消");
                break;
            case 3:
                ToastUtil.show(getString(R.string.share_auth_failure));
                reportShare(clientId, "-1", "分享授权失败");
                break;
            case 4:
                ToastUtil.show(getString(R.string.share_failure));
                reportShare(clientId, "-1", "分享失败-原因未知");
                break;
        }
    }

    /**
     * Code "0" marks success and "-1" any other outcome. The first and last tracker arguments are
     * empty and the current session user id is attached.
     */
    public static void reportShare(String client_id, String code, String message) {
        ShareTracker.trackResult("", UserSession.getInstance().getUserId(), client_id, code, message, "");
    }

}
