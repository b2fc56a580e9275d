/*
 * Runs a one-click login. login creates a random 16-character requestId, then requestAuthUrl posts
 * it with the caller's data and reads responseData.data.authUrl from the reply. forceDataNetwork
 * then asks the system for a cellular network, and once one is available, requestAccessCode POSTs
 * to authUrl over it. parseAccessCode passes the reply's data field and requestId to
 * CryptoUtil.decrypt and hands accessCode and number to the listener. Apart from a first
 * connection exception, which is retried once, each failure calls onGetAccessCodeFail and sends a
 * failure report. All state sits in fields of one shared instance, so setCallback must come before
 * login.
 */
package com.ct.auth.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;

import com.galleza.lovepiggy.AccessCodeListener;
import com.galleza.lovepiggy.ApiUrls;
import com.galleza.lovepiggy.AuthHttpClient;
import com.galleza.lovepiggy.AuthLog;
import com.galleza.lovepiggy.AuthUrlRequest;
import com.galleza.lovepiggy.CommonUtil;
import com.galleza.lovepiggy.CryptoUtil;
import com.galleza.lovepiggy.DeviceInfoUtil;
import com.galleza.lovepiggy.EncodeUtil;
import com.galleza.lovepiggy.FailReportRequest;
import com.galleza.lovepiggy.HttpCallback;
import com.galleza.lovepiggy.NetworkStateUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 一键登录接口
 */
public class OneKeyLoginClient {

    /**
     * The Context from the first getInstance call is kept for the instance's lifetime; contexts
     * passed later are ignored.
     */
    public static OneKeyLoginClient instance;

    public Context context;
    public String TAG = "oneKeyLogin";
    public AccessCodeListener callback;
    /**
     * Set by login and by the retry, consumed by parseAccessCode, then cleared.
     */
    public String requestId = "";
    public String accessCode = "";
    public String number = "";
    /**
     * 1 means no retry has happened yet. The first exception in requestAccessCode raises it to 2,
     * allowing one automatic retry. Each call to login resets it.
     */
    public int retryCount = 1;
    /**
     * Kept so the delayed retry can resend the same request data.
     */
    public String lastRequestData = "";

    public OneKeyLoginClient(Context context) {
        this.context = context;
    }

    public static OneKeyLoginClient getInstance(Context context) {
        // Locking on the class ensures that concurrent first calls create only one instance.
        synchronized (OneKeyLoginClient.class) {
            if (instance == null) {
                instance = new OneKeyLoginClient(context);
            }
            return instance;
        }
    }

    /**
     * 第1步：获取authUrl
     */
    public final void requestAuthUrl(String requestId, String requestData) {

        AuthLog.log(TAG, "Start getting the url");

        //请求报文数据
        final AuthUrlRequest c = new AuthUrlRequest();
        c.setRequestId(requestId);
        c.setRequestData(requestData);

        //开始请求
        AuthHttpClient.request(ApiUrls.GET_AUTH_URL, c, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // If responseData or data is missing, optJSONObject returns null and
                    // obj.getString throws a NullPointerException, which lands in the catch below
                    // as a failure.
                    JSONObject responseData = new JSONObject((String)data).optJSONObject("responseData");
                    JSONObject obj = responseData.optJSONObject("data");
                    String authUrl = obj.getString("authUrl");

                    AuthLog.log(TAG, "Get the URL successfully and proceed to the next step");

                    //第2步：获取到authUrl后强制使用数据网络，并请求authUrl获取AccessCode
                    forceDataNetwork(context, authUrl);
                } catch (Exception e) {
                    e.printStackTrace();

                    AuthLog.log(TAG, "Parsing the url Exception:" + CommonUtil.getExceptionMessage(e));

                    callback.onGetAccessCodeFail();
                    reportFailure("获取URL接口请求异常Exception:"+CommonUtil.getExceptionMessage(e), ApiUrls.GET_AUTH_URL);
                }
            }

            @Override
            public void onFailure(String error) {
                AuthLog.log(TAG, "get the url fail");

                callback.onGetAccessCodeFail();
                reportFailure("获取URL接口调用失败:"+error, ApiUrls.GET_AUTH_URL);
            }
        });

    }

    /**
     * 强制使用数据网络请求authUrl
     */
    public final void forceDataNetwork(final Context context, final String authUrl) {

        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //网络及系统环境符合的情况下
        if (NetworkStateUtil.isDataNetworkAvailable(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //网络请求参数
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Requiring cellular transport routes the authUrl call over mobile data even while
            // Wi-Fi is the default network.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest request = builder.build();

            final ConnectivityManager finalConnectMgr = connectMgr;
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    //开始使用data网络请求接口获取accessCode
                    try {
                        // The request runs synchronously on the callback's thread. Unregistering
                        // in finally stops any later onAvailable from sending a second request.
                        requestAccessCode(authUrl, network);
                    } finally {
                        finalConnectMgr.unregisterNetworkCallback(this);
                    }
                }
            };

            try {
                AuthLog.log(TAG, "Start enforcing the use of data networks");

                //请求使用数据网络
                connectMgr.requestNetwork(request, networkCallback);
            } catch (Exception e) {
                e.printStackTrace();

                AuthLog.log(TAG, "Force the use of data network exception : " + CommonUtil.getExceptionMessage(e));

                callback.onGetAccessCodeFail();
                reportFailure("强制使用数据网络异常，Exception："+CommonUtil.getExceptionMessage(e), authUrl);
            }

        } else {
            AuthLog.log(TAG, "Network or system environment does not match");

            callback.onGetAccessCodeFail();

            String message = "";
            // When getNetworkState returns the one value checked here, the message blames the
            // Android version; for any other state, that state text goes into the message.
            if (NetworkStateUtil.getNetworkState(context).equals("插卡且开启数据开关")) {
                message = "系统环境不符合，手机系统低于安卓5.0";
            } else {
                message = "网络环境不符合，" + NetworkStateUtil.getNetworkState(context);
            }

            reportFailure(message, authUrl);
        }
    }

    /**
     * 设置回调接口，以及是否开启debug模式
     */
    public void setCallback(AccessCodeListener callback, boolean isDebug) {
        this.callback = callback;

        // The debug flag is set on AuthLog, so it affects logging for every caller, not only this
        // instance.
        AuthLog.setDebug(isDebug);
    }

    /**
     * 解析AccessCode
     */
    public final void parseAccessCode(String response, String url) {

        AuthLog.log(TAG, "Start parsing the AccessCode");

        try {
            JSONObject obj = new JSONObject(response);
            String data = CommonUtil.optString(obj, "data");
            // The decrypt result depends on the requestId that was sent with the authUrl request.
            String decryptStr = CryptoUtil.decrypt(data, requestId);
            // Cleared right after use, so each login or retry needs a fresh requestId.
            requestId = "";

            //开始解析accessCode
            JSONObject dataObj = new JSONObject(decryptStr);
            accessCode = CommonUtil.optString(dataObj, "accessCode");
            number  = CommonUtil.optString(dataObj, "number");
            // Success needs both values non-empty; otherwise the decrypted text is put into the
            // failure report.
            if (CommonUtil.isEmpty(accessCode) || CommonUtil.isEmpty(number)) {

                AuthLog.log(TAG, "AccessCode parsing failed");

                callback.onGetAccessCodeFail();
                reportFailure("解析AccessCode为空，解密返回的串："+decryptStr, url);
            } else {
                AuthLog.log(TAG, "The AccessCode was parsed successfully");

                //回调获取到的accessCode
                callback.onGetAccessCodeSucc(accessCode, number);
            }
        } catch (Exception e) {
            e.printStackTrace();

            AuthLog.log(TAG, "Parse the AccessCode exception : " + CommonUtil.getExceptionMessage(e));

            callback.onGetAccessCodeFail();
            reportFailure("解析AccessCode异常，Exception："+CommonUtil.getExceptionMessage(e), url);
        }

    }

    /**
     * @description 第2步 获取AccessCode
     */
    public final void requestAccessCode(String url, Network network) {
        HttpURLConnection connection = null;

        AuthLog.log(TAG, "Use the data network to get the accessCode");

        try {
            //请求accessCode
            connection = (HttpURLConnection) network.openConnection(new URL(url));
            connection.setRequestMethod("POST");
            // A connect or read timeout after 5 seconds throws, so it goes through the retry path
            // below rather than the non-200 branch.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            final int responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {

                AuthLog.log(TAG, "AccessCode obtained successfully");

                InputStream is = connection.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                int len;
                // Reads one byte at a time; buf.toString decodes with the platform default
                // charset.
                while ((len = is.read()) != -1) {
                    buf.write(len);
                }
                String response = buf.toString();

                parseAccessCode(response, url);
            } else {

                AuthLog.log(TAG, "AccessCode failed to obtain");

                callback.onGetAccessCodeFail();
                reportFailure("获取AccessCode请求失败，responseCode："+responseCode, url);
            }
        } catch (Exception e) {
            e.printStackTrace();

            AuthLog.log(TAG, "获取AccessCode请求异常Exception："+CommonUtil.getExceptionMessage(e));

            // Only exceptions lead to a retry, never a non-200 response. The retry repeats the
            // login steps, creating a fresh requestId and fetching a new authUrl.
            if (retryCount == 1) {
                retryCount = retryCount + 1;

                // With 2000 ms total and 1000 ms ticks, onFinish runs after about 2 seconds;
                // onTick does nothing.
                new CountDownTimer(2000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        //发生重试
                        requestId = CryptoUtil.randomString(16);
                        requestAuthUrl(requestId, lastRequestData);
                    }
                }.start();

            } else {
                callback.onGetAccessCodeFail();
                reportFailure("获取AccessCode请求异常Exception："+CommonUtil.getExceptionMessage(e), url);
            }
        } finally {
            if (connection != null) {
                // Runs on every path, including after parseAccessCode has returned.
                connection.disconnect();
            }
        }
    }

    /**
     * @description 一键登录
     */
    public void login(String requestData) {
        AuthLog.log(TAG, "Start logging in with one click");

        //随机生成16位字符串，后续用于解密返回数据
        requestId = CryptoUtil.randomString(16);
        // Resetting here allows one retry per login call.
        retryCount = 1;
        lastRequestData = requestData;
        requestAuthUrl(requestId, requestData);
    }

    /**
     * 上报获取accessCode失败
     */
    public final void reportFailure(String message, String authUrl) {
        AuthLog.log(TAG, "获取accessCode失败上报: "+message);

        FailReportRequest trackReq = new FailReportRequest();
        trackReq.setDeviceId(EncodeUtil.encode(DeviceInfoUtil.getDeviceId(context)));
        trackReq.setDeviceInfo(EncodeUtil.encode(DeviceInfoUtil.getDeviceInfo(context)));
        trackReq.setMessage(message);
        trackReq.setUrl(authUrl);
        // Both callbacks are empty, so a failed report never triggers another report or a listener
        // call.
        AuthHttpClient.request(ApiUrls.REPORT_FAIL, trackReq, new HttpCallback() {
            @Override
            public void onFailure(String error) {
                //上报失败时不做处理
            }

            @Override
            public void onSuccess(Object data) {

            }
        });
    }

}
