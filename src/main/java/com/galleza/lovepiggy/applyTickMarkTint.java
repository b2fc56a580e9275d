/*
 * Holds a ReqUploadParam set through cancelAll and read back through three accessors. It logs each
 * parsed result and judges success only by whether the result string is non-null.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import com.quavatro.cyvozo.network.upload.param.ReqUploadParam;

import org.json.JSONObject;

public class applyTickMarkTint extends tileifyIndeterminate {

    /*
     * 上传参数
     */
    private ReqUploadParam uploadParam;

    @Override
    public Object INotificationSideChannel$Stub() {
        // Returns the same field as the INotificationSideChannel() accessor, typed as Object.
        return GiftWishUploadImageAdapter();
    }

    public ReqUploadParam INotificationSideChannel() {
        return uploadParam;
    }

    /**
     * 上传参数
     */
    public void cancelAll(ReqUploadParam param) {
        uploadParam = param;
    }

    public ReqUploadParam GiftWishUploadImageAdapter() {
        return uploadParam;
    }

    @Override
    public boolean INotificationSideChannel(JSONObject response) {
        // Always false, whatever the response contains.
        return false;
    }

    @Override
    public boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String result, JSONObject jsonObj) {
        Log.d("IKNetwork", "result: " + result + " jsonObject: " + jsonObj);
        // An empty string still counts as success; only null fails.
        if (result != null) {
            return true;
        } else {
            return false;
        }
    }

}
