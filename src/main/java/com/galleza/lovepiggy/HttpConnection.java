/*
 * Adapts an OkHttp client to the Connection interface: the factory builds one shared client
 * lazily, and each open call wraps it in a new connection for a URL. A connection collects headers
 * and the method on a request builder, execute builds the request and runs it synchronously, and
 * the response accessors then read the stored response. Calls must come in order: execute first,
 * or getResponseCode and getInputStream throw IOException and the header getters return null.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpConnection implements Connection, Connection.Reply {
    public static class Factory implements Connection.Factory {
        /**
         * Volatile so that the double-checked lock in open publishes the built client to every
         * thread.
         */
        private volatile OkHttpClient client;
        /**
         * When non-null at the first open, this builder configures the client; once the client
         * exists it is never read again.
         */
        private OkHttpClient.Builder clientBuilder;

        @Override public Connection open(String url) throws IOException {
            if (client == null) {
                // The lock is the class object, so all Factory instances share it even though each
                // has its own client.
                synchronized (Factory.class) {
                    if (client == null) {
                        client = (clientBuilder != null
                                ? clientBuilder.build()
                                : new OkHttpClient()
                        );
                        // Dropped after use so that later changes to the builder cannot reach the
                        // client already built.
                        clientBuilder = null;
                    }
                }
            }
            return new HttpConnection(client, url);
        }
    }

    @NonNull final OkHttpClient client;
    @NonNull private final Request.Builder requestBuilder;
    private Request request;
    Response response;

    HttpConnection(@NonNull OkHttpClient client, @NonNull Request.Builder b) {
        this.client = client;
        requestBuilder = b;
    }

    HttpConnection(@NonNull OkHttpClient client, @NonNull String url) {
        this(client, new Request.Builder().url(url));
    }

    @Override public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override public Reply execute() throws IOException {
        // The built request is kept so that getRequestHeaders reports the headers that were
        // actually sent.
        request = requestBuilder.build();
        response = client.newCall(request).execute();
        return this;
    }

    /**
     * Closing the response releases its body; clearing the request makes getRequestHeaders fall
     * back to the builder.
     */
    @Override public void cancel() {
        request = null;
        Response r = response;
        if (r != null) {
            r.close();
        }
        response = null;
    }

    @Override public Map<String, List<String>> getRequestHeaders() {
        Request r = request;
        // Before execute, or after cancel, the headers come from a fresh build of the builder, so
        // they show every header added so far.
        return r != null
                ? r.headers().toMultimap()
                : requestBuilder.build().headers().toMultimap();
    }

    @Override public int getResponseCode() throws IOException {
        Response r = response;
        if (r == null) {
            throw new IOException("Please invoke execute first!");
        }
        return r.code();
    }

    @Override public InputStream getInputStream() throws IOException {
        Response r = response;
        if (r == null) {
            throw new IOException("Please invoke execute first!");
        }
        ResponseBody body = r.body();
        if (body != null) return body.byteStream();
        throw new IOException("no body found on response!");
    }

    @Override public boolean setRequestMethod(@NonNull String method) throws ProtocolException {
        // A null body is passed, so OkHttp throws IllegalArgumentException for methods that need a
        // body, such as POST, instead of ProtocolException.
        requestBuilder.method(method, null);
        return true;
    }

    @Override public Map<String, List<String>> getResponseHeaders() {
        Response r = response;
        return r == null ? null : r.headers().toMultimap();
    }

    @Override public String getResponseHeader(String name) {
        Response r = response;
        return r == null ? null : r.header(name);
    }

    /**
     * Expects execute to have run; a URL is returned only when a redirect status led to a
     * successful final response, e.g. 302 then 200 gives the URL of the 200 request.
     */
    @Override public String getRedirectUrl() {
        Response pp = response.priorResponse();
        if (pp != null && response.isSuccessful()) {
            if (HttpStatus.isRedirect(pp.code())) {
                return response.request().url().toString();
            }
        }
        return null;
    }
}
