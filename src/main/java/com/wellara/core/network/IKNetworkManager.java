/*
 * Holds one process-wide OkHttpClient and uses it to send asynchronous GET, POST and PUT-upload
 * requests. The client is set by init(Context), which builds it with 15s connect and 20s
 * read/write timeouts and a 10 MiB disk cache, or directly by init(OkHttpClient). Each public
 * request method first calls initIfNeed, then builds an OkHttp Request from a BaseRequest or
 * UploadRequest and enqueues it. Replies are parsed into the caller's BaseResponse or reported to
 * a ProgressListener on OkHttp's callback thread.
 */
package com.wellara.core.network;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.wellara.core.network.http.ProgressListener;
import com.wellara.core.network.http.ProgressRequestBody;
import com.wellara.core.network.http.RequestBodyConvert;
import com.wellara.core.network.http.UploadRequest;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.wellara.core.network.utils.NetworkLogger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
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

public class IKNetworkManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final IKNetworkManager sInstance = new IKNetworkManager();

    private OkHttpClient mOkHttpClient;

    public static IKNetworkManager getInstance() {
        return sInstance;
    }

    private IKNetworkManager() {
    }

    public void init(Context context) {
        if (context == null) {
            NetworkLogger.e("please init Tracker first! context is NULL.");
            return;
        }

        // A second init(Context) is ignored, so the existing client and its cache stay in use.
        if (mOkHttpClient != null) {
            NetworkLogger.e("Tracker has already been inited.");
            return;
        }

        NetworkLogger.i("IKNetworkManager init");
        File cacheDir = null;
        // getExternalCacheDir can still return null even when storage is mounted, so the files
        // directory is the last fallback.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir == null) {
            cacheDir = context.getFilesDir();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir.getAbsoluteFile(), 10 * 1024 * 1024));

        init(builder.build());
    }

    public void init(OkHttpClient client) {
        mOkHttpClient = client;
    }

    /**
     * Runs only when no client exists. It obtains the running Application through reflection on
     * ActivityThread.currentApplication(). Any failure just prints a stack trace and leaves the
     * client null, so the caller logs and drops the request.
     */
    private void initIfNeed() {
        if (mOkHttpClient != null) {
            return;
        }

        try {
            Class<?> activityThreadcls = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThreadcls.getMethod("currentApplication");
            Application application = (Application) currentApplication.invoke(null, null);
            if (application != null) {
                init(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once. Nothing reaches the callback if there is no client or the request can't be
     * built. A network failure gives onFailure(1001). Any HTTP response, whatever its status, is
     * parsed into result, and result's entity goes to onSuccess.
     */
    public <T extends BaseResponse> void getAsyncHttp(BaseRequest request, final T result, final NetworkCallback callback) {
        initIfNeed();
        if (mOkHttpClient == null) {
            NetworkLogger.e("please init IKNetworkManager first!");
            return;
        }

        Request req = null;
        try {
            // Exceptions thrown while building, such as a malformed URL, are swallowed and surface
            // as a null request.
            req = buildRequest(request);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (req == null) {
            NetworkLogger.e("request can not be null!");
            return;
        }

        mOkHttpClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(1001);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body must be read in full before close, since a closed response can no
                // longer be read.
                String bodyString = getResponseBody(response);
                response.close();
                if (callback != null) {
                    try {
                        result.parserBody(bodyString, new JSONObject(bodyString));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(result.getResultEntity());
                }
            }
        });
    }

    /**
     * Same flow as getAsyncHttp. The HTTP method comes from request.reqType inside buildRequest,
     * not from which of the two methods is called. Only the reply handling differs: the body is
     * read with string(), which also closes it, and then logged.
     */
    public <T extends BaseResponse> void postAsyncHttp(BaseRequest request, final T result, final NetworkCallback callback) {
        initIfNeed();
        if (mOkHttpClient == null) {
            NetworkLogger.e("please init IKNetworkManager first!");
            return;
        }

        Request req = null;
        try {
            req = buildRequest(request);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (req == null) {
            NetworkLogger.e("request can not be null!");
            return;
        }

        mOkHttpClient.newCall(req).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(1001);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String bodyString = response.body().string();
                NetworkLogger.i(bodyString);
                if (callback != null) {
                    try {
                        result.parserBody(bodyString, new JSONObject(bodyString));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(result.getResultEntity());
                }
            }
        });
    }

    /**
     * Uploads a file with PUT and reports through listener. onStart fires once the call is
     * created, then onFinished for a 2xx reply, onFailure(1002) for any other status, or
     * onFailure(1001) on a network error. A missing file reports nothing.
     */
    public <T extends BaseResponse> void putAsyncHttp(UploadRequest uploadRequest, LinkedHashMap<String, String> headers, ProgressListener listener) {
        initIfNeed();
        if (mOkHttpClient == null) {
            NetworkLogger.e("please init IKNetworkManager first!");
            return;
        }

        Request req = buildPutRequest(uploadRequest, headers, listener);
        if (req == null) {
            NetworkLogger.e("request can not be null!");
            return;
        }

        Call call = mOkHttpClient.newCall(req);
        if (listener != null) {
            listener.onStart();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure(1001, "Network Error");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing before the status check is fine because isSuccessful reads only the
                // status code, not the body.
                response.close();
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(1002, "Result Error");
                    }
                }
            }
        });
    }

    /**
     * Buffers the whole body and decodes a clone of the buffer, so the buffered bytes stay in
     * place. The charset comes from Content-Type; UTF-8 is kept when the header names none or the
     * charset is unsupported.
     */
    private String getResponseBody(Response response) {
        Charset UTF8 = Charset.forName("UTF-8");
        ResponseBody responseBody = response.body();

        BufferedSource source = responseBody.source();
        try {
            // Long.MAX_VALUE asks for the entire body; on a read error the trace is printed and
            // whatever reached the buffer is still decoded.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();

        MediaType contentType = responseBody.contentType();
        Charset charset = UTF8;
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e2) {
                e2.printStackTrace();
            }
        }
        String result = buffer.clone().readString(charset);
        return result;
    }

    /**
     * Returns null when the file does not exist. The identity hash of the new File object serves
     * as the id given to ProgressRequestBody, and headers keep the map's insertion order.
     */
    private Request buildPutRequest(UploadRequest uploadRequest, LinkedHashMap<String, String> headers, ProgressListener listener) {
        File file = new File(uploadRequest.filePath);
        if (!file.exists()) {
            return null;
        }
        int fileId = System.identityHashCode(file);
        String contentType = uploadRequest.contentType;
        ProgressRequestBody requestBody = new ProgressRequestBody(fileId, MediaType.parse(contentType), file, listener);
        return new Request.Builder().url(uploadRequest.reqUrl).put(requestBody).headers(Headers.of(headers)).build();
    }

    /**
     * GET gets no body, and POST gets a body chosen by buildType. A null request, or any reqType
     * other than GET and POST, such as PUT, yields null, which callers treat as an unbuildable
     * request.
     */
    private Request buildRequest(BaseRequest request) {
        if (request == null) {
            return null;
        }
        Request req = null;
        switch (request.reqType) {
            case GET:
                Request.Builder builder1 = new Request.Builder().url(request.reqUrl);
                builder1.method(REQ_TYPE.GET.name(), null);
                req = builder1.build();
                break;
            case POST:
                RequestBody mBody = null;
                Request.Builder builder2 = new Request.Builder().url(request.reqUrl);
                switch (request.buildType) {
                    case JSON:
                        mBody = RequestBodyConvert.convertForJSON(request);
                        break;
                    case BYTE:
                        mBody = RequestBodyConvert.convertForByte(request.extInfo);
                        break;
                    case FORM_DATA:
                        mBody = RequestBodyConvert.convertForForm(request);
                        break;
                    case TEXT:
                        mBody = RequestBodyConvert.mapForBody(request.reqBody);
                        break;
                    default:
                        break;
                }
                req = builder2.post(mBody).build();
                break;
            default:
                break;
        }
        return req;
    }

    /**
     * In this class onFailure only ever receives 1001, for network errors.
     */
    public interface NetworkCallback<T> {
        void onSuccess(T result);

        void onFailure(int code);
    }

    /**
     * Chooses the RequestBodyConvert method used for a POST body: BYTE passes request.extInfo,
     * TEXT passes request.reqBody, and the others pass the whole request.
     */
    public enum BUILD_TYPE {
        // 表单
        FORM_DATA,
        // 字节数组
        BYTE,
        // JSON
        JSON,
        // 文本类型
        TEXT
        ;
    }

    /**
     * buildRequest has no PUT branch; uploads go through putAsyncHttp instead.
     */
    public enum REQ_TYPE {
        GET, POST, PUT
    }
}
