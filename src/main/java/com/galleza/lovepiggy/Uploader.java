/*
 * Runs one upload as an rx Observable subscribed on the io scheduler. send builds the request with
 * a ProgressBody over the file, executes it synchronously and turns a 2xx answer into an
 * UploadResult. The outer OnSubscribe reports the outcome to the optional callback and emits the
 * result only on success. For an IOException or a refused answer, the stream completes without
 * onError.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.network.upload.param.ReqUploadParam;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Uploads a file to the url of a ReqUploadParam with its method (PUT unless it says POST) and
 * headers, the file as the body. The callback hears the progress and the outcome; the chain
 * emits the result of a successful upload. Runs on the io scheduler.
 */
public final class Uploader {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private Uploader() {
    }

    public static AsyncChain<UploadResult> upload(final UploadCallback callback, final ReqUploadParam param) {
        // This observable is built once per upload call. Its subscribeOn moves the blocking send
        // onto an io thread when the chain is subscribed.
        final rx.Observable<UploadResult> work = rx.Observable.create(new rx.Observable.OnSubscribe<UploadResult>() {
            @Override
            public void call(Subscriber<? super UploadResult> subscriber) {
                UploadResult result;
                try {
                    result = send(callback, param);
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(new UploadProgress(param.requestUrl, 0f), e.getMessage(), e);
                    }
                    subscriber.onCompleted();
                    return;
                }
                // A null result means send has already told the callback the answer was refused.
                if (result == null) {
                    subscriber.onCompleted();
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
        // unsafeSubscribe hands the AsyncChain's subscriber straight to the io-scheduled
        // observable, without the SafeSubscriber wrapping that subscribe adds.
        return new AsyncChain<>(new rx.Observable.OnSubscribe<UploadResult>() {
            @Override
            public void call(Subscriber<? super UploadResult> subscriber) {
                work.unsafeSubscribe(subscriber);
            }
        });
    }

    /** The result of a successful upload; a refused one is told to the callback and gives null. */
    private static UploadResult send(final UploadCallback callback, final ReqUploadParam param) throws IOException {
        // An empty method falls back to PUT. Any other method is upper-cased with Locale.US, so
        // "post" becomes "POST" whatever the device locale.
        String method = TextUtils.isEmpty(param.method) ? "PUT" : param.method.toUpperCase(Locale.US);
        Request.Builder builder = new Request.Builder().url(param.requestUrl)
                .method(method, new ProgressBody(param.file, param.requestUrl, callback));
        if (param.headerMap != null) {
            // Each raw entry is cast here. Entries with a null key or value are skipped, the rest
            // are stringified, and header() replaces an earlier value of the same name.
            for (Object o : param.headerMap.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        // try-with-resources closes the response on both the refused and the successful path,
        // after the body has been read.
        try (Response response = NetworkClientHolder.getClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                if (callback != null) {
                    callback.onFailure(new UploadProgress(param.requestUrl, 0f), response.message(),
                            new IOException("HTTP " + response.code()));
                }
                return null;
            }
            UploadResult result = new UploadResult();
            result.setParam(param);
            result.setSuccess(true);
            result.setCode(response.code());
            ResponseBody body = response.body();
            result.setData(body == null ? "" : body.string());
            return result;
        }
    }

    /** The file as a request body, telling the callback how much has been written. */
    private static final class ProgressBody extends RequestBody {
        private final File file;
        private final String url;
        private final UploadCallback callback;

        ProgressBody(File file, String url, UploadCallback callback) {
            this.file = file;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // For an empty file, total is 0, and the total > 0 check below skips progress reports
            // instead of dividing by zero.
            long total = contentLength();
            long written = 0;
            try (Source source = Okio.source(file)) {
                long read;
                // Each pass moves up to 8192 bytes into the sink's buffer and flushes it. For
                // example, a 20000-byte file reports about 0.41, 0.82 and then 1.0.
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    written += read;
                    if (callback != null && total > 0) {
                        callback.onProgress(new UploadProgress(url, (float) written / total));
                    }
                }
            }
        }
    }
}
