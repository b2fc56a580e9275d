package com.quavatro.cyvozo.appconfig;

import android.text.TextUtils;

import com.galleza.lovepiggy.AppCompatRatingBar;
import com.galleza.lovepiggy.drawTickMarks;
import com.galleza.lovepiggy.setImageResource;
import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONObject;

/**
 * Reports the stored code to the callback both on failure and once the body parses as JSON.
 */
final class AppConfigManager$2 implements setImageResource {
    int code;
    AppConfigManager.ErrorCallback callback;

    @Override
    public void onSuccess(AppCompatRatingBar response) {
        parseResponse((drawTickMarks) response);
    }

    public void parseResponse(drawTickMarks<AppConfigManager.AppConfigModel> response) {
        String rawData = response.INotificationSideChannel$Stub$Proxy();
        try {
            // An empty body returns without reporting anything.
            if (TextUtils.isEmpty(rawData)) {
                IKLog.d("response is empty!");
                return;
            }
            // Only checks that the response is valid JSON
            new JSONObject(rawData);
            callback.onError(code);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppConfigManager.AppConfigModel model = response.GiftWishUploadImageAdapter();
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        callback.onError(code);
    }
}
