/*
 * Each call logs the request line and, depending on the level, its headers and body. It then times
 * chain.proceed and logs the response line, headers and body before returning the response
 * unchanged. The level is shared through a volatile field, so a setLevel made on another thread
 * takes effect on the next call.
 */
package com.galleza.common.okhttplog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs the HTTP calls of a client: NONE nothing, BASIC the request line and the response status
 * with its time, HEADERS also the headers, BODY also the bodies.
 */
public final class IkOkHttpLogInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * Starts at NONE, so nothing is logged until setLevel is called.
     */
    private volatile Level level = Level.NONE;

    public IkOkHttpLogInterceptor(Logger logger) {
        this.logger = logger;
    }

    public IkOkHttpLogInterceptor setLevel(Level level) {
        // A null level maps to NONE, so intercept never sees null.
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local so one call uses one level even if setLevel runs during it.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        RequestBody requestBody = request.body();
        logger.log("--> " + request.method() + " " + request.url()
                + (requestBody != null ? " (" + requestBody.contentLength() + "-byte body)" : ""));
        if (logHeaders) {
            logHeaders(request.headers());
        }
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is copied into an in-memory buffer and decoded as UTF-8, whatever its
            // content type.
            requestBody.writeTo(buffer);
            logger.log(buffer.readUtf8());
        }

        // Timing starts after the request has been logged, so the logging is not counted in
        // tookMs.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // This is the url of the request that produced the response, which can differ from the
        // logged request url, for example after a redirect.
        logger.log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody body = response.body();
        if (logBody && body != null) {
            BufferedSource source = body.source();
            // Buffers the whole body in memory. Reading a clone of the buffer leaves the source's
            // bytes unread, so the caller still receives the full body.
            source.request(Long.MAX_VALUE);
            logger.log(source.getBuffer().clone().readUtf8());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, n = headers.size(); i < n; i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }
}
