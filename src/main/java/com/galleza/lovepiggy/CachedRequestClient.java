/*
 * Runs one HTTP request described by a parameter entity and fills a caller-supplied response
 * object from the network, the disk cache or both. execute parses the entity on a background
 * scheduler, builds a stream of CacheResults whose order and mix depend on the cache mode, maps
 * each into the response and may save it to disk, replaces errors with a failed response, then
 * reports to a static BarCallback and, on the main thread, to the RequestCallback. The request
 * kind and cache mode are instance fields that each call overwrites; buildChain and buildRequest
 * read them when the stream runs, not when execute is called.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.network.http.param.IParamEntity;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class CachedRequestClient {

    public interface BarCallback {
        void onBar(ResponseModel bar);
    }

    /**
     * Shared by every instance, unlike the per-client progress listener.
     */
    private static BarCallback callback;

    private Context context;

    private final String TAG = CachedRequestClient.class.getSimpleName();

    /**
     * Cache modes: 0 network only, 1 cache and network together, 2 network then cache as fallback;
     * mode 3, cache if still fresh else network, is tested by its literal in buildChain.
     */
    private final byte modeNone = 0;
    private final byte modeFirst = 1;
    private final byte modeSecond = 2;

    /**
     * Package-visible because CacheWriteHandler reads it to skip disk writes in mode 0; every
     * execute call overwrites it.
     */
    byte mode;

    /**
     * 0 selects GET, 1 a signed POST and 2 a POST to an encrypted URL; with any other value,
     * buildRequest throws.
     */
    private byte requestFlag;

    /**
     * When set, buildRequest wraps the body with it, and the error handler in execute reports
     * failures to it.
     */
    private RequestProgressListener listener;

    private CachedRequestClient(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new client, so instances share only the static callback.
     */
    public static CachedRequestClient newInstance(Context context) {
        synchronized (CachedRequestClient.class) {
            return new CachedRequestClient(context);
        }

    }

    /**
     * Sets GET, then defers to execute without a progress listener.
     */
    public <E> RxStream<DataResponse<E>> requestSync(IParamEntity param, DataResponse<E> bar, RequestCallback<DataResponse<E>> callback, byte type) {
        requestFlag = 0;
        return execute(param, bar, callback, null, type);
    }

    @Deprecated
    public <T extends ResponseModel> RxStream<T> requestSync(IParamEntity param, T bar, RequestCallback<T> callback, byte type) {
        requestFlag = 0;
        return execute(param, bar, callback, null, type);
    }

    /**
     * Same as requestSync, except that the request goes out as a signed POST.
     */
    public <E> RxStream<DataResponse<E>> requestAsync(IParamEntity param, DataResponse<E> bar, RequestCallback<DataResponse<E>> callback, byte type) {
        requestFlag = 1;
        return execute(param, bar, callback, null, type);
    }

    @Deprecated
    public <T extends ResponseModel> RxStream<T> requestAsync(IParamEntity param, T bar, RequestCallback<T> callback, byte type) {
        requestFlag = 1;
        return execute(param, bar, callback, null, type);
    }

    /**
     * The bar passed in is the object every emission fills and returns, so in modes 1 and 2 the
     * caller can receive the same instance more than once.
     */
    public <T extends ResponseModel> RxStream<T> execute(IParamEntity param, final T bar, final RequestCallback<T> callback, RequestProgressListener listenr, byte type) {
        final CachedRequestClient self = this;
        mode = type;
        listener = listenr;
        // Recorded on the response before the stream starts, so even the error path returns a
        // response tied to these parameters.
        bar.setParamEntity(param);
        return RxStream.just(param)
            .runOn(BackgroundScheduler.io())
            .map(new Mapper<IParamEntity, ParsedRequest>() {
                @Override
                public ParsedRequest call(IParamEntity iParamEntity) {
                    return RequestParser.parse(iParamEntity);
                }
            })
            .filter(new Mapper<ParsedRequest, Boolean>() {
                @Override
                public Boolean call(ParsedRequest parsedRequest) {
                    // A failed parse emits nothing, so neither callback fires for this request.
                    return parsedRequest.isParseSuccess();
                }
            })
            .flatMap(new Mapper<ParsedRequest, RxStream<T>>() {
                @Override
                public RxStream<T> call(ParsedRequest parsedRequest) {
                    return buildChain(parsedRequest, bar);
                }
            })
            .onErrorReturn(new ErrorMapper<T>() {
                @Override
                public T recover(Throwable throwable) {
                    // Any upstream error, including from the network call or the disk read,
                    // becomes one failed response with code -1; for example, an IOException with
                    // message timeout gives the detail java.io.IOException::timeout.
                    bar.errorMessage = throwable.getMessage();
                    bar.setErrorCode(-1);
                    bar.setErrorDetail(TextJoiner.on("::").useForNull("NULL").join(throwable.getClass().getName(), throwable.getMessage()));
                    bar.setSuccess(false);
                    // The listener is reached through the static accessor and is told of the
                    // failure with no call object.
                    if (getListener(self) != null) {
                        getListener(self).onFailure(null, throwable);
                    }
                    return bar;
                }
            })
            .doOnNext(new ValueAction<T>() {
                @Override
                public void call(T b) {
                    // This is the static BarCallback, invoked before the
                    // runOn(MainThreadScheduler.mainThread()) step.
                    if (getCallback() != null) {
                        getCallback().onBar(b);
                    }
                }
            }).runOn(MainThreadScheduler.mainThread())
            .doOnNext(new ValueAction<T>() {
                @Override
                public void call(T iBar) {
                    // Runs on the main thread; success is judged only by isSuccess, so responses
                    // produced by the error handler reach onFail with code -1.
                    if (callback != null) {
                        if (!iBar.isSuccess()) {
                            if (iBar.isFinished()) {
                                callback.onFail(iBar.getErrorCode(), iBar.errorMessage);
                            } else {
                                callback.onFail(iBar.getErrorCode(), iBar.errorMessage);
                            }
                        } else {
                            callback.onSuccess(iBar);
                        }
                    }
                }
            });
    }

    private <T extends ResponseModel> RxStream<T> buildChain(final ParsedRequest helper, T bar) {
        RxStream<T> stream = null;
        // Mode 1 merges cache and network, so a cached result can arrive before the network one,
        // and both are mapped into the same response.
        if (modeFirst == mode) {
            stream = RxStream.merge(
                    loadCache(helper),
                    buildRequest(helper))
                    .compose(createMapper(bar, helper));
        } else if (modeSecond == mode) {
            final CachedRequestClient self = this;
            // Mode 2 tries the network first; takeUntil stops after the first result that is
            // successful or finished, so the cache is read only after a network result that is
            // neither.
            stream = RxStream.concat(
                    buildRequest(helper), loadCache(helper))
                    .compose(createMapper(bar, helper))
                    .takeUntil(new Mapper<T, Boolean>() {
                        @Override
                        public Boolean call(T bar) {
                            return bar.isSuccess() || bar.isFinished();
                        }
                    });
        } else if (3 == mode) {
            // Mode 3 reads the cache first and keeps only a result with non-empty JSON that is
            // younger than the cache timeout; an entry stamped 1000 and read at 6000 with a 10000
            // timeout is 5000 old and is used. The network result faces the same test.
            stream = RxStream.concat(
                    loadCache(helper),
                    buildRequest(helper))
                    .firstMatching(new Mapper<CacheResult, Boolean>() {
                        @Override
                        public Boolean call(CacheResult cacheResult) {
                            if (cacheResult != null && !TextUtils.isEmpty(cacheResult.resultJson)
                                    && (System.currentTimeMillis() - cacheResult.time) < helper.getCacheTimeout()) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .compose(createMapper(bar, helper));
        } else {
            // Any other mode skips cache reads, but CacheWriteHandler still writes to disk unless
            // mode is 0.
            stream = buildRequest(helper).compose(createMapper(bar, helper));
        }
        return stream;
    }

    /******************************************** create map begin ***********************************************************/

    private <T extends ResponseModel> RxStream.Transformer<CacheResult, T> createMapper(T bar, ParsedRequest helper) {
        // A new mapper is built for each branch, and all of them share the same response object.
        return new CacheWriteMapper<>(this, bar, helper);
    }

    private <T extends ResponseModel> RxStream<CacheResult> buildRequest(ParsedRequest helper) {
        if (requestFlag == 0) {
            // GET carries all parameters in the URL, so the signature is computed over an empty
            // parameter string.
            String url = UrlBuilder.getInstance()
                .buildGetUrl(helper.getUrl(), helper.getCommonParams(), helper.getParams());
            if (helper.getParams().containsKey("uid")) {
                // Only logged; the request is still sent.
                Log.e("InvalidReq", "Found invalid req : " + helper.getUrl());
            }
            // Must run before HttpCalls.get, because it adds headers to the same map that the call
            // receives.
            addAuthHeader(url, "", helper);
            return HttpCalls.get(url, helper.getHeaderMap(),
                helper.isReTry()
                , helper.getRetryStrategy(), helper.getPriority())
                .runOn(BackgroundScheduler.io());
        }

        RequestBody _body = null;
        String parmString = "";
        Map<String, Object> parameterMap = helper.getParams();
        // The body is chosen by request type: 0 JSON, 1 form, 2 multipart, 3 stream, 4 text, 5
        // bytes, 6 file, 7 empty. Only JSON and form bodies with parameters produce a query string
        // for the signature; other types sign an empty string.
        if (1 == helper.getReqType()) {
            _body = RequestBodies.formBody(helper.getParams());
            if (parameterMap != null && parameterMap.size() > 0) {
                parmString = ParamFormatter.toQueryString(parameterMap);
            }
        } else if (helper.getReqType() == 0) {
            _body = RequestBodies.jsonBody(helper.getParams());
            if (parameterMap != null && parameterMap.size() > 0) {
                parmString = ParamFormatter.toQueryString(parameterMap);
            }
        } else if (2 == helper.getReqType()) {
            _body = RequestBodies.multipartBody(helper.getParams());
        } else if (3 == helper.getReqType()) {
            _body = RequestBodies.streamBody(helper.getParams());
        } else if (4 == helper.getReqType()) {
            _body = RequestBodies.textBody(helper.getParams());
        } else if (6 == helper.getReqType()) {
            _body = RequestBodies.fileBody(helper.getParams());
        } else if (5 == helper.getReqType()) {
            _body = RequestBodies.bytesBody(helper.getParams());
        } else if (7 == helper.getReqType()) {
            // empty body without a content type
            _body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return null;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {

                }
            };
        }
        if (listener != null) {
            // Wrapping comes after the body is picked, so progress covers whichever body type was
            // built.
            _body = ProgressBodies.wrap(_body, listener);
        }
        //Post
        if (1 == requestFlag) {
            Log.d("IKNetwork", "call: body" + _body.toString());
            // Only common parameters go in the URL here; the request parameters travel in the
            // body.
            String url = UrlBuilder.getInstance().buildUrl(helper.getUrl(), helper.getCommonParams());
            addAuthHeader(url, parmString, helper);
            return HttpCalls.post(url, _body, helper.getHeaderMap(),
                helper.isReTry(), helper.getRetryStrategy(), helper.getPriority())
                .runOn(BackgroundScheduler.io());
        } else if (2 == requestFlag) {
            Log.d(TAG, "call: body" + _body.toString());

            String url = UrlBuilder.getInstance().buildUrl(helper.getUrl(), helper.getCommonParams());
            // This branch posts to an encrypted URL and adds no auth header, since addAuthHeader
            // returns early for this flag anyway.
            String encryptedUrl = helper.urlEncryption(url);
            return HttpCalls.postEncrypted(encryptedUrl, _body,
                helper.getHeaderMap(), helper.isReTry(), helper.getRetryStrategy(),
                helper.getPriority())
                .runOn(BackgroundScheduler.io());
        } else {
            // Reached for any requestFlag other than 0, 1 or 2; because this runs inside execute's
            // flatMap, the error handler turns it into a failed response.
            throw new IllegalArgumentException("不能识别的请求类型");
        }
    }

    /********************************************缓存读写 以及其他数据的解析***********************************************************/

    <T extends ResponseModel> void saveCache(T bar, ParsedRequest helper, String data) {
        // Only non-empty data from a successful response is written, under the request's cache
        // key; disk failures are logged and swallowed, so they never fail the request.
        try {
            if (!TextUtils.isEmpty(data)) {
                if (bar.isSuccess()) {
                    DiskCache.put(helper.getCacheKey(), data);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "saveCache: " + e.getMessage());
        }
    }


    private RxStream<CacheResult> loadCache(final ParsedRequest helper) {
        return RxStream.fromCallable(new Callable<CacheResult>() {
            @Override
            public CacheResult call() throws Exception {
                // The cache key, not the request URL, addresses the disk entry.
                String url = helper.getCacheKey();
                return parseCache(url);
            }
        }).filter(new Mapper<CacheResult, Boolean>() {
            @Override
            public Boolean call(CacheResult cacheResult) {
                // Misses and unparsable entries leave resultJson empty, so they are dropped and
                // the cache stream emits nothing.
                return cacheResult != null && !TextUtils.isEmpty(cacheResult.resultJson);
            }
        });
    }

    private CacheResult parseCache(String cache) {
        String json = DiskCache.get(cache);
        CacheResult tmpCache = CacheParser.parse(json);
        // Marked so that CacheWriteHandler does not write a cached result back to disk.
        tmpCache.fromCache = true;
        return tmpCache;
    }

    /**************************** auth header ****************************/

    private void addAuthHeader(String url, String param, ParsedRequest helper) {
        // Only GET and signed POST requests are signed.
        if (requestFlag != 0 && requestFlag != 1) {
            return;
        }
        // Each missing piece silently skips signing, and the request goes out unsigned.
        if (helper == null || helper.getSecretInfo() == null || helper.getHeaderMap() == null) {
            return;
        }
        Trio<String, String, String> info = helper.getSecretInfo();
        String key = info.first();
        String pid = info.second();
        String backdoor = info.third();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(pid) || TextUtils.isEmpty(backdoor)) {
            return;
        }

        if (param == null) {
            param = "";
        }

        String method = (requestFlag == 1) ? "post" : "get";

        // The same time stamp is signed and sent as Client-TimeStamp, so the two always match.
        String reqTime = String.valueOf(System.currentTimeMillis());
        // The signature covers the key, the parameter string, the method name, the time stamp, the
        // URL hash and the third value of the secret info.
        String result = UrlBuilder.sign(key, param, method,
            reqTime, UrlBuilder.hashUrl(url), backdoor);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Map<String, String> headers = helper.getHeaderMap();
        // The value is a fixed scheme prefix, then pid and signature joined by a colon; pid p and
        // signature s give the prefix followed by p:s.
        headers.put("Authorization", "InkeV1 " + pid + ":" + result);
        headers.put("Client-TimeStamp", reqTime);
    }


    static BarCallback getCallback() {
        return callback;
    }

    /**
     * Static so that the anonymous error handler in execute can read this client's listener.
     */
    static RequestProgressListener getListener(CachedRequestClient self) {
        return self.listener;
    }
}
