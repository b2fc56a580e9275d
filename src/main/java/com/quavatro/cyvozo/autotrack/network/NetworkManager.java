/*
 * Wraps one shared OkHttp client behind an eagerly built singleton and sends tracking requests
 * asynchronously. One of the init methods must run first; until a client is set, both send methods
 * log an error and return. Each send turns an AutoTrackRequest into an OkHttp request and enqueues
 * it. That request is either a GET with only the URL, a POST form built from the request's own
 * JSON fields plus reqBody, or a POST carrying a single byte array. On reply the body is read as
 * text and parsed by the given AutoTrackResponse, and the resulting entity goes to the callback.
 */
package com.quavatro.cyvozo.autotrack.network;

import android.content.Context;
import android.os.Environment;

import com.galleza.common.network.domain.DefaultSSLFactory;
import com.galleza.lovepiggy.JsonConverter;
import com.quavatro.cyvozo.autotrack.model.AutoTrackRequest;
import com.quavatro.cyvozo.autotrack.model.AutoTrackResponse;
import com.quavatro.cyvozo.autotrack.utils.AutoTrackLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {

    public static enum REQ_TYPE {GET, POST}

    public static enum BUILD_TYPE {FORM_DATA, BYTE}

    /**
     * Stays null until an init call succeeds; every send checks it first.
     */
    private OkHttpClient mOkHttpClient;

    private static final NetworkManager ourInstance = new NetworkManager();

    public static NetworkManager getInstance() {
        return ourInstance;
    }

    private NetworkManager() {
    }

    /**
     * 初始化 OKHttp 使用默认配置
     */
    public void init(Context context) {
        if (context == null) {
            AutoTrackLogger.e("please initAutoTrack first! context is NULL.");
            return;
        }
        AutoTrackLogger.i("AutoTrack NetworkManager init");
        File cacheDir;
        // Uses the external cache only while external storage is mounted, otherwise the internal
        // cache dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        // Either cache dir getter can return null, so the files dir is the last fallback that
        // keeps the Cache constructor from getting null.
        if (cacheDir == null) {
            cacheDir = context.getFilesDir();
        }
        // Connects with a 15 s timeout and reads and writes with 20 s timeouts. The HTTP cache is
        // capped at 10 * 1024 * 1024 = 10,485,760 bytes, and sockets use the shared SSL context
        // and trust manager.
        init(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS) //设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间
                .cache(new Cache(cacheDir.getAbsoluteFile(), 10 * 1024 * 1024))
                .sslSocketFactory(DefaultSSLFactory.sslContext.getSocketFactory(), DefaultSSLFactory.xtm)
                .build());
    }

    /**
     * 初始化 OKHTTP
     */
    public void init(OkHttpClient okHttpClient) {
        // A null client leaves any earlier client in place; a non-null one replaces it.
        if (okHttpClient == null) {
            AutoTrackLogger.e("please initAutoTrack first! httpClient is NULL.");
            return;
        }
        this.mOkHttpClient = okHttpClient;
    }

    public <T extends AutoTrackResponse> void postAsyncHttp(final AutoTrackRequest autoTrackRequest,
                                                            final T autoTrackResponse,
                                                            final AutoTrackCallback callback) {
        if (mOkHttpClient == null) {
            AutoTrackLogger.e("please init NetworkManager first!");
            return;
        }
        Request request = null;
        // Any exception while building, such as a POST left with no body, is caught here. The
        // request then stays null, so the call is dropped after a log line and the callback is
        // never invoked.
        try {
            request = buildRequest(autoTrackRequest);
        } catch (Throwable error) {
            error.printStackTrace();
        }
        if (request == null) {
            AutoTrackLogger.e("request can not be null!");
            return;
        }
        // OkHttp runs the callbacks on its own threads, so listener code must not assume the main
        // thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // Every I/O failure, whatever its cause, maps to the single code 1001.
                    callback.onFailure(1001);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse fires for any HTTP status, so error pages are parsed the same way as
                // success bodies.
                String res = response.body().string();
                AutoTrackLogger.i(res);
                if (callback != null && callback != null) {
                    try {
                        autoTrackResponse.parserBody(res, new JSONObject(res));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Success is reported even when JSON parsing throws. parserBody is then
                    // skipped, and the entity passed on is whatever the response object held
                    // before, possibly null.
                    callback.onSuccess(autoTrackResponse.getResultEntity());
                }
            }
        });
    }

    /**
     * Reads the whole body as a string, honouring the charset in Content-Type and defaulting to
     * UTF-8.
     */
    private String getResponseBody(Response response) {
        Charset UTF8 = Charset.forName("UTF-8");
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            // If buffering fails, the exception is only printed and whatever bytes were already
            // buffered are decoded.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        MediaType contentType = responseBody.contentType();
        Charset charset = UTF8;
        if (contentType != null) {
            try {
                // A Content-Type without a charset yields the UTF-8 default, and an unsupported
                // charset name also leaves UTF-8 in place.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // Reading a clone leaves the source buffer itself unconsumed.
        return buffer.clone().readString(charset);
    }

    public <T extends AutoTrackResponse> void getAsyncHttp(final AutoTrackRequest autoTrackRequest,
                                                           final T autoTrackResponse,
                                                           final AutoTrackCallback callback) {
        if (mOkHttpClient == null) {
            AutoTrackLogger.e("please init NetworkManager first!");
            return;
        }
        Request request = null;
        try {
            request = buildRequest(autoTrackRequest);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (request == null) {
            AutoTrackLogger.e("request can not be null!");
            return;
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(1001);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String res = getResponseBody(response);
                // Closes the response here because the body was read from its buffer rather than
                // through string().
                response.close();
                AutoTrackLogger.i("network---" + res);
                if (callback != null) {
                    try {
                        autoTrackResponse.parserBody(res, new JSONObject(res));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(autoTrackResponse.getResultEntity());
                }
            }
        });
    }

    private Request buildRequest(AutoTrackRequest autoTrackRequest) {
        Request request = null;
        if (autoTrackRequest == null) {
            return null;
        }
        // A null reqType or buildType makes the switch throw, which the callers catch as a failed
        // build.
        switch (autoTrackRequest.reqType) {
            case POST:
                RequestBody requestBody = null;
                switch (autoTrackRequest.buildType) {
                    case FORM_DATA:
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        //添加请求实体类
                        String jsonStr = new JsonConverter().toJson(autoTrackRequest);
                        AutoTrackLogger.d(jsonStr);
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            Iterator<String> keys = json.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String val = json.getString(key);
                                formBuilder.add(key, val);
                            }
                        } catch (JSONException e) {
                            // A JSON error stops adding fields from the object, but the extra
                            // reqBody fields below are still appended.
                            e.printStackTrace();
                        }
                        //添加额外的请求表单参数
                        HashMap<String, String> reqBody = autoTrackRequest.reqBody;
                        if (reqBody != null) {
                            // Keys that also appear among the object's fields are added a second
                            // time rather than replacing them.
                            for (String s : reqBody.keySet()) {
                                formBuilder.add(s, autoTrackRequest.reqBody.get(s));
                            }
                        }
                        requestBody = formBuilder.build();
                        break;
                    case BYTE:
                        // BYTE mode ignores the request's JSON fields and reqBody, sending only
                        // the single byte array from extInfo.
                        requestBody = byte2ForBody(autoTrackRequest.extInfo);
                        break;
                }
                request = new Request.Builder().url(autoTrackRequest.reqUrl)
                        .post(requestBody)
                        .build();
                break;
            case GET:
                Request.Builder getBuilder = new Request.Builder().url(autoTrackRequest.reqUrl);
                // GET sends only the URL; reqBody and extInfo are not used.
                getBuilder.method("GET", null);
                request = getBuilder.build();
                break;
        }
        return request;
    }

    /**
     * 数据上传专用
     */
    public static RequestBody byte2ForBody(Map<String, Object> extInfo) {
        byte[] byteParam = {};
        Iterator<String> iterator = extInfo.keySet().iterator();
        // Two or more entries are rejected with an exception, which the senders catch as a failed
        // build.
        if (extInfo.size() > 1) {
            throw new IllegalArgumentException("byteParam\u53ea\u80fd\u5b58\u5728\u552f\u4e00\u4e00\u4e2abyte[]\u53c2\u6570");
        }
        while (iterator.hasNext()) {
            String next = iterator.next();
            byteParam = (byte[]) extInfo.get(next);
        }
        // The bytes are labelled as UTF-8 plain text whatever their content.
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), byteParam);
    }

    /**
     * 带实体类T如果没有传入类型为Object的
     */
    public interface AutoTrackCallback<T> {
        //failCode 1001 通用网路出错
        void onFailure(int failCode);

        void onSuccess(T result);
    }
}
