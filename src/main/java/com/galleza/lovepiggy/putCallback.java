/*
 * Times each OkHttp call, sorts its outcome and hands the result to a listener. intercept runs the
 * call, then recordResponse and handleResponse check it. A non-2xx status or a thrown exception
 * counts as an HTTP failure, and checkBusinessResult counts a nonzero code in a plain-text body as
 * a BUSINESS failure. Each call gets its own IkOkHttpMonitor, filled by the record helpers. The
 * finally block passes it on only when a listener exists and the monitor's string getter returns
 * non-empty text.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.galleza.common.okhttpquality.internal.IkOkHttpMonitor;

import java.io.EOFException;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Interceptor that collects request quality data and reports it to a listener.
 */
public class putCallback implements Interceptor {
    /**
     * Charset used when the body has no content type or its content type names no charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Parser that turns a response body into getCallbacks.cancel for the business-code check.
     */
    private getMediaUri gson = new getMediaUri();

    /**
     * Network performance data callback listener
     */
    private final GiftWishUploadImageAdapter listener;

    /**
     * The listener may be null; in that case the finally block reports nothing.
     */
    public putCallback(GiftWishUploadImageAdapter listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A new monitor for each call, so nothing recorded leaks from one request into the next.
        final IkOkHttpMonitor monitor = new IkOkHttpMonitor();
        long start = System.nanoTime();
        final Request request = chain.request();
        Response response = null;
        // Stays 0 when proceed throws, so failures from thrown exceptions are reported with 0 ms.
        long elapsedTime = 0;

        try {
            response = chain.proceed(request);
            // Taken before the body is inspected, so body buffering is not counted; for example,
            // 250,000,000 ns elapsed gives 250 ms.
            elapsedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            if (response != null) {
                recordResponse(request, response, monitor);
            }
        } catch (Exception e) {
            // Recorded with code -1 and then rethrown, so the caller still sees the failure while
            // the finally block can still report it.
            recordException(request, monitor, e, IkOkHttpMonitor.Type.HTTP);
            throw e;
        } finally {
            if (listener != null && !TextUtils.isEmpty(monitor.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder())) {
                monitor.GiftWishUploadImageAdapter(elapsedTime);
                listener.GiftWishUploadImageAdapter(monitor);
            }
        }

        return response;
    }

    private void recordResponse(Request request, Response response, IkOkHttpMonitor monitor) {
        // Responses for log-upload URLs leave the monitor untouched.
        if (request.url().url().toString().contains("log/upload")) {
            // ignore upload log response
            return;
        }
        handleResponse(request, response, monitor);
        // When handleResponse recorded no failure, the URL, a true flag and the HTTP status are
        // filled in here instead.
        if (TextUtils.isEmpty(monitor.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder())) {
            recordUrl(request, monitor);
            monitor.INotificationSideChannel(true);
            monitor.INotificationSideChannel(response.code());
        }
    }

    /**
     * A parse error during the business check is recorded as BUSINESS with code -1 rather than
     * being thrown, so a bad body never fails the call.
     */
    private void handleResponse(Request request, Response response, IkOkHttpMonitor monitor) {
        int code = response.code();
        if (response.isSuccessful()) {
            try {
                checkBusinessResult(request, response, monitor);
            } catch (Exception e) {
                recordException(request, monitor, e, IkOkHttpMonitor.Type.BUSINESS);
            }
        } else {
            recordUrl(request, monitor);
            monitor.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(IkOkHttpMonitor.Type.HTTP);
            monitor.INotificationSideChannel(code);
            monitor.GiftWishUploadImageAdapter(response.message());
        }
    }

    /**
     * Returns without recording anything when there is no body, the body is compressed, the
     * charset is unsupported, the bytes look binary or the declared length is zero.
     */
    private void checkBusinessResult(Request request, Response response, IkOkHttpMonitor monitor) throws Exception {
        if (!HttpHeaders.hasBody(response)) {
            return;
        }

        if (isEncoded(response.headers())) {
            return;
        }
        ResponseBody body = response.body();

        Charset charset = UTF_8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF_8);
            } catch (UnsupportedCharsetException e) {
                return;
            }
        }

        // A length of -1 means unknown, so only a declared 0 stops the check.
        long contentLength = body.contentLength();
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        if (!isPlainText(buffer)) {
            return;
        }

        if (contentLength == 0) {
            return;
        }

        String responseBodyString = buffer.clone().readString(charset);
        getCallbacks.cancel result =  gson.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(responseBodyString, getCallbacks.cancel.class);
        int code = result.INotificationSideChannel();
        // Code 0 means the request succeeded, so nothing is recorded.
        if (code == 0) {
            return;
        }
        recordUrl(request, monitor);
        monitor.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(IkOkHttpMonitor.Type.BUSINESS);
        monitor.INotificationSideChannel(code);
        monitor.GiftWishUploadImageAdapter(result.cancelAll());
    }

    private void recordException(Request request,IkOkHttpMonitor monitor, Exception e, IkOkHttpMonitor.Type type) {
        recordUrl(request, monitor);
        monitor.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(type);
        // -1 marks a failure that has no status code.
        monitor.INotificationSideChannel(-1);
        monitor.GiftWishUploadImageAdapter(e.getMessage());
    }

    private void recordUrl(Request request, IkOkHttpMonitor monitor) {
        URL url = request.url().url();
        monitor.cancel(url.toString());
        monitor.cancelAll(url.getPath());
    }

    /**
     * Decodes at most 16 code points from the first 64 bytes and rejects control characters other
     * than whitespace; a 10-byte body is copied in full.
     */
    private static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header or "identity" counts as unencoded, and the comparison ignores case;
        // "gzip" returns true.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    public interface GiftWishUploadImageAdapter {

        void GiftWishUploadImageAdapter(IkOkHttpMonitor monitor);
    }
}
