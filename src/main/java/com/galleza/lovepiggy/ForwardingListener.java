/*
 * Gathers the maps from a ParamsInfo built for a Context into a SendParams and POSTs it as a
 * string body. buildParams adds each of the four maps only when it is non-empty, so empty groups
 * are left out of the payload. send runs both the build and the request on a background executor,
 * so the caller does not wait on either.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import java.util.Map;

public class ForwardingListener {

    public static SendParams buildParams(Context context) {
        SendParams sendParams = new SendParams();
        ParamsInfo info = buildInfo(context);
        Map<String, String> bizParam = info.getBizParams();
        Map<String, String> baseDeviceInfo = info.getBaseDeviceInfo();
        Map<String, Object> customer = info.getCustomParams();
        Map<String, Object> encryptedParams = info.getEncryptedParams();
        // size is called with no null check, so a null map from ParamsInfo throws here.
        if (bizParam.size() > 0) {
            sendParams.put(ParamKeys.BIZ_PARAM, bizParam);
        }
        if (baseDeviceInfo.size() > 0) {
            sendParams.put(ParamKeys.BASE_DEVICE_INFO, baseDeviceInfo);
        }
        if (customer.size() > 0) {
            sendParams.put(ParamKeys.CUSTOMER, customer);
        }
        if (encryptedParams.size() > 0) {
            sendParams.put(ParamKeys.ENCRYPTED_PARAMS, encryptedParams);
        }
        return sendParams;
    }

    private static ParamsInfo buildInfo(Context context) {
        return new ParamsInfo.Builder()
                .setContext(context)
                .build();
    }

    /**
     * Builds the params and posts them on a background executor.
     */
    public static void send(Context context) {
        BackgroundExecutors.get().execute(new Runnable() {
            @Override
            public void run() {
                // Params are built inside the task, so they reflect the values at the time the
                // task runs, not when send was called.
                SendParams sendParams = buildParams(context);
                ParamsSender.getInstance(context)
                        .request("POST", null, sendParams.toString());
            }
        });
    }
}
