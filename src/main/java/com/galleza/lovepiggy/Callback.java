package com.galleza.lovepiggy;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Communicates responses from a server or offline requests.
 */
public interface Callback {
    /**
     * Called when the request could not be executed.
     */
    void onFailure(Request request, IOException e);

    /**
     * Called when the HTTP response was returned by the remote server.
     */
    void onResponse(Request request, Response response) throws IOException;
}
