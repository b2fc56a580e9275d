package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.HttpHeaders;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One file sent to an upload url with its headers; PutUploadRequest and PostUploadRequest say how
 * the file goes into the body. execute() runs the call on the calling thread.
 */
public abstract class UploadRequest {

    protected static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    protected final String url;
    protected HttpHeaders headers = new HttpHeaders();
    protected File file;

    protected UploadRequest(String url) {
        this.url = url;
    }

    public void setHeaders(HttpHeaders headers) {
        this.headers = headers == null ? new HttpHeaders() : headers;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** The request body that carries the file. */
    protected abstract RequestBody createBody();

    /** The HTTP method, "PUT" or "POST". */
    protected abstract String method();

    public Response execute() throws IOException {
        Request.Builder builder = new Request.Builder().url(url).method(method(), createBody());
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return NetworkClientHolder.getClient().newCall(builder.build()).execute();
    }
}
