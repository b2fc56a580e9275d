/*
 * Shares a link to QQ through the Tencent SDK from one lazily created instance that is shared
 * across the process. shareLink packs the title, target URL, summary and image into a Bundle. It
 * then creates a Tencent client for appKey, logs that client out, and posts shareToQQ to the
 * handler, so the share runs later on that handler's looper thread.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareHelper {
    private final String appKey = AppCompatCheckedTextView.INotificationSideChannel("ik.QQ.APP_KEY", "Key#");
    private final String appSecret = AppCompatCheckedTextView.INotificationSideChannel("ik.QQ.APP_SECRET", "Secret#");
    /**
     * new Handler() binds to the looper of the constructing thread, so the first getInstance() call
     * must come from a thread that has a looper.
     */
    private Handler handler = new Handler();
    private static QqShareHelper instance;
    /**
     * Reset to 0 at the start of each shareLink call.
     */
    public int INotificationSideChannel = 0;

    public static QqShareHelper getInstance() {
        synchronized (QqShareHelper.class) {
            if (instance == null) {
                instance = new QqShareHelper();
            }
            return instance;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void shareLink(Activity activity, boolean localOrWeb, String title, String content, String targetUrl, String imgUrl, final IUiListener listener) {
        this.INotificationSideChannel = 0;
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", content);
        // When localOrWeb is true, imgUrl is stored under imageLocalUrl; when false, under
        // imageUrl. The other key is left unset.
        params.putString(localOrWeb
                ? "imageLocalUrl"
                : "imageUrl", imgUrl);
        final Tencent tencent = Tencent.createInstance(getAppKey(), activity);
        tencent.logout(activity);
        // Because the Runnable is posted, shareLink returns before the share starts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(activity, params, listener);
            }
        });
    }
}
