/*
 * Requests an SMS or voice verification code from a remote service on a background thread.
 * SmsCodeTask.run checks the number and network, then enforces a minimum interval per number and
 * type through SmsRecordStore. getSmsCodeInfo builds and encrypts the JSON body, and
 * getCodeInfoWithUrl posts it and turns the HTTP reply into an SmsCodeInfo. dispatchResult passes
 * that result to the SmsCodeCallback on the same worker thread; on failure it first removes the
 * stored send time, so the caller may retry at once. Errors thrown while building or sending
 * become a 3004 result rather than an exception.
 */
package cn.jiguang.verifysdk.sms.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.verifysdk.sms.SmsConfig;
import cn.jiguang.verifysdk.sms.callback.SmsCodeCallback;
import cn.jiguang.verifysdk.sms.model.SmsCodeInfo;
import cn.jiguang.verifysdk.sms.record.SmsTimeRecord;
import cn.jiguang.verifysdk.sms.support.CryptoUtil;
import cn.jiguang.verifysdk.sms.support.ExtraInfo;
import cn.jiguang.verifysdk.sms.support.SmsRecordStore;
import cn.jiguang.verifysdk.util.HttpClient;
import cn.jiguang.verifysdk.util.HttpRequest;
import cn.jiguang.verifysdk.util.HttpResponse;
import cn.jiguang.verifysdk.util.Logger;
import cn.jiguang.verifysdk.util.NetworkUtils;
import cn.jiguang.verifysdk.util.PhoneUtils;
import cn.jiguang.verifysdk.util.RandomUtil;
import cn.jiguang.verifysdk.util.RsaUtil;
import cn.jiguang.verifysdk.test.DebugLogger2;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeSender {
    /**
     * One task sends one request. Start it as a Thread so that the network call and both callbacks
     * run off the caller's thread.
     */
    public static class SmsCodeTask extends Thread {
        private Context appContext;
        private String phone;
        private String tempId;
        private String signId;
        private int smsType, language;
        private SmsCodeCallback callback;
        /**
         * Mutable and shared by all tasks through getBaseUrl, so changing it redirects every
         * request built afterwards.
         */
        public static String baseUrl = "https://sdk.sms.jpush.cn";

        public SmsCodeTask(Context context, String phone, String signId,
                String tempId, int smsType, int language,
                SmsCodeCallback callback) {
            // The application context is kept for the network check and for saving the time
            // record; context must be non-null.
            this.appContext = context.getApplicationContext();
            this.callback = callback;
            this.phone = phone;
            this.tempId = tempId;
            this.signId = signId;
            this.smsType = smsType;
            this.language = language;
        }

        @Override
        public void run() {

            // An invalid number fails with 3002 and no connection fails with 2013, both before any
            // record is written or request sent.
            if (!PhoneUtils.isValidPhone(phone)) {
                callback.onFailure(3002, "手机号码无效");
                Log.e("SmsCodeAction", "phonenum is invalid");
                return;
            }
            if (!NetworkUtils.isConnected(appContext)) {
                callback.onFailure(2013, "无网络");
                Log.e("SmsCodeAction", "no network connected");
                return;
            }

            // refuse a new request for the same number and type within the interval
            synchronized (SmsCodeTask.class) {
            // The lock is on the class, so the check and the record are atomic across all tasks.
            // Because the time is recorded before the request, a second task for the same number
            // and type fails with 3003 even while the first is still in flight. A missing record
            // counts as time 0.
            Long temp = SmsRecordStore.getInstance().getSendTime(
                    phone, smsType);
            long preTime = temp != null ? temp : 0;
            if (System.currentTimeMillis() - preTime < SmsConfig.PER_SEND_INTERVAL) {
                // The seconds shown use integer division of the millisecond interval.
                callback.onFailure(3003,
                        "前后两次时间间隔不超过" + SmsConfig.PER_SEND_INTERVAL / 1000 + "s");
                Log.e("SmsCodeAction", "please get code after "
                        + SmsConfig.PER_SEND_INTERVAL / 1000 + "s every time");
                return;
            }
            SmsRecordStore.getInstance().putSendTime(phone, smsType,
                    System.currentTimeMillis());
            }

            // Building and sending happen outside the lock, so tasks for different numbers do not
            // wait on each other's network calls.
            SmsCodeInfo codeInfo = getSmsCodeInfo(phone, tempId, signId,
                    smsType, language);

            Logger.debug("SmsCodeAction", "codeInfo:" + codeInfo);
            dispatchResult(appContext, codeInfo, callback);
        }

        private static SmsCodeInfo getSmsCodeInfo(String phone,
                String tempId, String signId, int smsType, int language) {
            Logger.debug("SmsCodeAction", "getSmsCodeInfo phone:" + phone
                    + ",sign_id:" + signId + ",temp_id:" + tempId + ",type:"
                    + smsType + ",language:" + language);
            // Phone and type are set first, so dispatchResult can clear the record even when
            // building the request fails.
            SmsCodeInfo codeInfo = new SmsCodeInfo();
            codeInfo.setPhone(phone);
            codeInfo.setType(smsType);

            try {
                // A fresh 16-character secret per request encrypts the body; only its
                // RSA-encrypted form travels, in the Authorization header.
                String secret = RandomUtil.randomString(16);
                String authSecret = RsaUtil.encrypt(secret,
                        RsaUtil.parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCceeH8W34acRazDFnTbEhSEJj9GwyiwqDgDd3PKJIXmjzAWx+r+W/2Nl+jyw6lQuTXGIqwXvvu56laPiGZlGDwsZN4eNPv9i4GSYHgQH+ZC/SyEwOFq5YpbEgbYSKsrFt/QCX2S1NKGCbf5KwgvCW2lXUnSwmuURirFDVDEkyqIwIDAQAB"));

                JSONObject body = new JSONObject();
                body.put("mobile", phone);

                JSONObject extra = ExtraInfo.getInstance().getExtra();
                // A uid of 0 is left out of the extra data. The uid stored on codeInfo later
                // decides whether dispatchResult saves a time record.
                long uid = JCoreInterface.getUid();
                codeInfo.setUid(uid);
                Logger.debug("SmsCodeAction", "uid = " + uid);
                if (uid != 0) {
                    extra.put("uid", uid);
                }
                body.put("extra", extra);
                String url = getBaseUrl() + "/v3/sms/android/sms_code/";

                // Type 0 is a text code carrying template and signature ids. Type 1 is a voice
                // code sent to another path with voice_lang. Any other value only logs a warning
                // and goes to the text path without template fields.
                if (smsType == 0) {
                    body.put("temp_id", tempId);
                    body.put("sign_id", signId);
                } else if (smsType == 1) {
                    url = getBaseUrl() + "/v3/sms/android/voice_code/";
                    body.put("voice_lang", language);
                } else {
                    Logger.warn("SmsCodeAction", "unknow type :" + smsType);
                }
                // the body is prefixed with the current time in base 32 before encryption
                String temp = Long.toString(System.currentTimeMillis(), 32)
                        + body.toString();
                // The radix-32 prefix uses digits 0-9 and a-v and sits directly before the JSON's
                // opening brace. For example, a time of 1000 ms gives "v8", since 1000 = 31*32 +
                // 8.
                String bodySer = CryptoUtil.encrypt(temp, secret);

                Logger.debug("SmsCodeAction", "body:" + temp);
                Logger.debug("SmsCodeAction", "body_ser:" + bodySer);

                DebugLogger2.log(8001, "SMS：body请求体", temp);

                // Refreshes the send time to just before the post, so the interval counts from the
                // actual send.
                SmsRecordStore.getInstance().putSendTime(phone, smsType,
                        System.currentTimeMillis());

                // Any Throwable from here, including non-JSON failures inside getCodeInfoWithUrl,
                // lands in the catch below as 3004.
                return getCodeInfoWithUrl(codeInfo, url, authSecret, bodySer);
            } catch (Throwable e) {
                e.printStackTrace();
                codeInfo.setCode(3004);
                codeInfo.setMessage("其它未知错误:" + e);
            }

            return codeInfo;
        }

        private static SmsCodeInfo getCodeInfoWithUrl(SmsCodeInfo codeInfo,
                String url, String authSecret, String bodySer) {
            try {
                Logger.debug("SmsCodeAction", "getCodeInfoWithUrl :" + url);

                HttpRequest request = new HttpRequest(url);
                // The request timeout is 15 seconds, in milliseconds.
                request.setTimeout(15 * 1000);

                setRequestHeaders(request, authSecret, bodySer);
                DebugLogger2.log(8002, "SMS：body请求体加密后", bodySer);
                DebugLogger2.log(8003, "SMS：aes_secret", authSecret);
                DebugLogger2.log(8004, "SMS：url", url);


                HttpResponse response = HttpClient.post(
                        request, bodySer, null);
                Logger.debug("SmsCodeAction", "response = "
                        + response.toString());
                DebugLogger2.log(8005, "SMS：response", response);
                int responseCode = response.getCode();
                String errMsg = "";
                // Both 200 and 401 carry a JSON body, and a non-empty uuid alone means success
                // (2000). Otherwise the message comes from a nested error object (code, message)
                // or from top-level code and content, and the result code becomes 3004. For
                // example, {"error":{"code":50001,"message":"x"}} yields 3004 with "50001:x".
                if (responseCode == 200 || responseCode == 401) {
                    String content = response.getBody();
                    JSONObject resObj = new JSONObject(content);
                    String uuid = resObj.optString("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        codeInfo.setCode(2000);
                        codeInfo.setUuid(uuid);
                        return codeInfo;
                    }

                    JSONObject errInfo = resObj.optJSONObject("error");
                    if (errInfo != null) {
                        int code = errInfo.optInt("code", 3004);
                        String msg = errInfo.optString("message", "获取失败");
                        errMsg = code + ":" + msg;
                    } else {
                        int code = resObj.optInt("code", 3004);
                        String msg = resObj.optString("content", "获取失败");
                        errMsg = code + ":" + msg;
                    }

                    responseCode = 3004;
                } else {
                    errMsg = response.getBody();
                    // these statuses are reported with the same code as a missing network
                    if (responseCode == 2998
                            || responseCode == 3001
                            || responseCode == 3003
                            || responseCode == 3004) {
                        responseCode = 2013;
                    } else {
                        // For example, status 500 with body "busy" yields 3004 with message
                        // "500:busy". The four statuses above keep just the body as message.
                        errMsg = responseCode + ":" + errMsg;
                        responseCode = 3004;
                    }
                }
                codeInfo.setCode(responseCode);
                codeInfo.setMessage(errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                codeInfo.setCode(3004);
                codeInfo.setMessage("数据解析失败:" + e);
            }

            return codeInfo;
        }

        private static void setRequestHeaders(HttpRequest request,
                String authSecret, String body) {
            request.setUserAgent("Android-Sms-Code-V1");
            // The header value is "Basic " plus URL-safe, unwrapped Base64 of appKey:authSecret.
            String authorization = JCoreInterface.getAppKey() + ":"
                    + authSecret;
            request.setHeader(
                    "Authorization",
                    "Basic "
                            + Base64.encodeToString(authorization.getBytes(),
                                    Base64.URL_SAFE | Base64.NO_WRAP));
            // The length counts the bytes of the encrypted body string in the platform default
            // charset.
            request.setHeader("Content-Length", String.valueOf(body.getBytes().length));

        }

        private static void dispatchResult(final Context context,
                SmsCodeInfo codeInfo, SmsCodeCallback callback) {

            DebugLogger2.log(0, "response codeInfo", codeInfo);
            // On success the send record stays in the store, so the interval still applies. A time
            // record in seconds holding the uuid is saved only when the uid is zero or negative.
            if (codeInfo.getCode() == 2000) {
                if (codeInfo.getUid() <= 0) {
                    SmsTimeRecord r = new SmsTimeRecord(
                            System.currentTimeMillis() / 1000);
                    r.setUuid(codeInfo.getUuid());
                    r.save(context);
                }
                callback.onSuccess(codeInfo.getUuid());
            } else {
                // On failure, removing the record lifts the interval for that number and type; a
                // null phone skips the removal.
                if (codeInfo.getPhone() != null) {
                    if (SmsRecordStore.getInstance().contains(
                            codeInfo.getPhone(), codeInfo.getType())) {
                        SmsRecordStore.getInstance().remove(
                                codeInfo.getPhone(), codeInfo.getType());
                    }
                }
                callback.onFailure(codeInfo.getCode(), codeInfo.getMessage());
            }
        }


        private static String getBaseUrl() {
            return baseUrl;
        }
    }


}
