/*
 * Builds a multipart form with the file as its "file" part and posts it asynchronously on the
 * shared client. The outcome goes to the callback through a main-thread handler. A network error
 * reports status 0 with null content. A non-2xx answer reports its status and body with a null
 * exception.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a file as a multipart form ("file") on the app's shared client; the callback hears the
 * HTTP status and body on the main thread.
 */
public final class UploadClient {

    public interface Callback {
        void onSuccess(int statusCode, String content);

        void onFailure(int statusCode, String content, Throwable e);
    }

    /**
     * This handler is created on the main looper when the class loads, so every callback runs on
     * the main thread, whichever thread the call finished on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UploadClient() {
    }

    public static void upload(String url, File file, final Callback callback) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        NetworkClientHolder.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> callback.onFailure(0, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read on the network thread before posting, so the callback gets a
                // plain string. A null body becomes "".
                final String content = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    MAIN.post(() -> callback.onSuccess(code, content));
                } else {
                    MAIN.post(() -> callback.onFailure(code, content, null));
                }
            }
        });
    }
}
