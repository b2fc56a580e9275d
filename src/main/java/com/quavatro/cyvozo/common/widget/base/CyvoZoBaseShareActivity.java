/*
 * Activity base that routes Tencent share results back into the app. Results for request codes
 * 10103 and 10104 with RESULT_OK go to Tencent.handleResultData, which calls one shared
 * IUiListener. That listener reads ShareManager's current shareType to choose event 50002 (type 0)
 * or 50003 (type 1), then posts a status of 1, 2 or 4 with a message and shows a toast on success
 * and cancel. Share types other than 0 and 1 post nothing.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.ShareManager;
import com.galleza.lovepiggy.ToastHelper;
import com.quavatro.cyvozo.common.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

@Deprecated
public abstract class CyvoZoBaseShareActivity extends CyvoZoBaseActivity {

    private final IUiListener uiListener = new IUiListener() {
        // Time of the last accepted completion; -1 means none yet, so the first completion always
        // passes.
        private long lastClickTime = -1;

        @Override
        public void onCancel() {
            switch (ShareManager.getInstance().shareType) {
                case 0:
                    EventCenter.getInstance().post(50002, 2, 0, "用户取消分享");
                    ToastHelper.show(getString(R.string.share_cancel));
                    break;
                case 1:
                    EventCenter.getInstance().post(50003, 2, 0, "用户取消分享");
                    ToastHelper.show(getString(R.string.share_cancel));
                    break;
            }
        }

        @Override
        public void onComplete(Object response) {
            long cu = System.currentTimeMillis();
            // Drops a completion arriving within 300 ms of the last accepted one: calls at 1000
            // and 1200 ms post once, while a third at 1350 ms posts again because it is measured
            // from 1000.
            if (-1 != lastClickTime && cu - lastClickTime < 300) {
                return;
            }
            // Only accepted completions move the window; rejected ones do not extend it.
            lastClickTime = System.currentTimeMillis();
            switch (ShareManager.getInstance().shareType) {
                case 0:
                    EventCenter.getInstance().post(50002, 1, 0, "分享成功");
                    ToastHelper.show(getString(R.string.share_success));
                    break;
                case 1:
                    EventCenter.getInstance().post(50003, 1, 0, "分享成功");
                    ToastHelper.show(getString(R.string.share_success));
                    break;
            }
        }

        @Override
        public void onError(UiError e) {
            // Errors post the UiError message but show no toast, unlike cancel and success.
            switch (ShareManager.getInstance().shareType) {
                case 0:
                    EventCenter.getInstance().post(50002, 4, 0, e.errorMessage);
                    break;
                case 1:
                    EventCenter.getInstance().post(50003, 4, 0, e.errorMessage);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103) {
            // Results with other codes are not forwarded, so the listener is not called for them
            // through this path.
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, uiListener);
            }
        }
        if (requestCode == 10104) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, uiListener);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
