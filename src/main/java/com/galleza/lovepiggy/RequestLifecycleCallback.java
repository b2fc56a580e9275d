/*
 * Callback for stages of an OkHttp request: subclasses must handle response, failure and cancel,
 * while onStart does nothing unless overridden.
 */
package com.galleza.lovepiggy;

import okhttp3.Request;
import okhttp3.Response;

public abstract class RequestLifecycleCallback {

    public abstract void onResponse(Response response);

    public void onStart(Request request) {
    }

    public abstract void onFailure(Request request, String errorMsg, Exception exception);

    public abstract void onCancel(Request request);
}
