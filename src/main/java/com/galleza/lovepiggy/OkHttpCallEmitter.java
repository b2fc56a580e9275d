/*
 * Adapts an OkHttp Call to an RxJava 1 Emitter. When subscribed through call, it registers a
 * cancellation, makes a fresh Call from the stored request on the stored client, and enqueues it
 * asynchronously. The callback emits exactly one wrapped hasOverlappingRendering and then
 * completes, except on a socket timeout, which ends the stream with onError.
 */
package com.galleza.lovepiggy;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import rx.Emitter;
import rx.functions.Action1;

public class OkHttpCallEmitter implements Action1
{

    private Call call;
    private OkHttpClient client;

    public OkHttpCallEmitter(OkHttpClient client, Call call)
    {
        this.call = call;
        this.client = client;
    }

    @Override
    public void call(Object objectEmitter)
    {
        // The argument is cast unchecked, so anything that is not an Emitter throws
        // ClassCastException here.
        Emitter<hasOverlappingRendering> emitter = (Emitter) objectEmitter;
        this.enqueue(emitter);
    }

    public void enqueue(final Emitter<hasOverlappingRendering> emitter)
    {
        final Callback callback = new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Only timeouts become errors. Any other IOException is delivered as a normal item
                // with an empty body and null headers, with the exception message passed to
                // cancel, so subscribers see it through onNext.
                if (e instanceof SocketTimeoutException)
                {
                    emitter.onError(e);
                } else
                {
                    hasOverlappingRendering response = new hasOverlappingRendering("", null);
                    response.cancel(e.getMessage());
                    emitter.onNext(setImageURI.INotificationSideChannel(response));
                    emitter.onCompleted();
                }
            }

            @Override
            public void onResponse(Call call, final Response res) throws IOException
            {
                String body = res.body().string();
                Headers headers = res.headers();
                hasOverlappingRendering response = new hasOverlappingRendering(body, headers);
                emitter.onNext(setImageURI.INotificationSideChannel(response));
                emitter.onCompleted();
                res.body().close();
            }
        };
        clamp cancellable = new clamp()
        {
            @Override
            public void cancelAll() throws Exception
            {
                // This reads the field when cancellation happens, and by then it holds the Call
                // created below, so the request actually in flight is the one cancelled.
                OkHttpCallEmitter.this.call.cancel();
            }
        };
        // The cancellation is registered before enqueueing, so an unsubscribe that arrives while
        // the request runs still reaches the call.
        emitter.setCancellation(cancellable);
        // An OkHttp Call can run only once, so each subscription re-creates it from the same
        // request; storing it back in the field is what lets cancelAll target it.
        call = client.newCall(call.request());
        this.call.enqueue(callback);
    }


}
