/*
 * Builds OkHttp GET, POST and PUT requests from a URL, an optional body and a header map, creates
 * a Call on the shared client from NetworkClientHolder, and wraps it in a CallObservable. The
 * wrapping goes through the AppCompatMultiAutoCompleteTextView.cancelAll builder chain, which is
 * given the boolean flag and the RetryPolicy. The three entry points differ only in the HTTP
 * method and share addHeaders for copying headers. All three lock on the class, so only one
 * request is built at a time.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.priority.Priority;

import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

class HttpExecutor
{

    /**
     * These media types are for callers to build RequestBody instances with; both strings are
     * well-formed, so MediaType.parse yields non-null values.
     */
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_MEDIA_TYPE
            = MediaType.parse("text/plain; charset=utf-8");

    static CallObservable<hasOverlappingRendering> get(

            final String url,

            final Map<String, String> headers, final boolean flag,

            final RetryPolicy scheduler,

            final Priority priority
    )
    {
        // The lock is the class object itself, and post and put use it too, so concurrent callers
        // build requests one after another.
        synchronized (HttpExecutor.class)
        {
            final Request.Builder rb = new Request.Builder();

            //set headers
            Request.Builder rbh = HttpExecutor.addHeaders(rb, headers);
            // Request.Builder.url throws IllegalArgumentException for a string that is not a valid
            // http or https URL, before any Call exists.
            Request request = rbh.url(url).build();

            // newCall only prepares the request; nothing is sent at this point.
            Call call = NetworkClientHolder.getClient().newCall(request);

            CallObservable<hasOverlappingRendering> observable = AppCompatMultiAutoCompleteTextView.cancelAll(NetworkClientHolder.getClient(), call)
                    .GiftWishUploadImageAdapter(flag)
                    .cancelAll(scheduler)
                    .GiftWishUploadImageAdapter();

            return observable;
        }
    }


    static CallObservable<hasOverlappingRendering> post(

            final String url,

            final RequestBody body,

            final Map<String, String> headers, final boolean flag,

            final RetryPolicy scheduler,

            final Priority priority
    )
    {

        synchronized (HttpExecutor.class)
        {
            final Request.Builder rb = new Request.Builder();

            //set headers
            Request.Builder rbh = HttpExecutor.addHeaders(rb, headers);
            // OkHttp requires a non-null body for POST, so a null body makes build fail with
            // IllegalArgumentException.
            Request request = rbh.url(url).post(body).build();

            Call call = NetworkClientHolder.getClient().newCall(request);

            CallObservable<hasOverlappingRendering> observable = AppCompatMultiAutoCompleteTextView.cancelAll(NetworkClientHolder.getClient(), call)
                    .GiftWishUploadImageAdapter(flag)
                    .cancelAll(scheduler)
                    .GiftWishUploadImageAdapter();

            return observable;
        }
    }


    static CallObservable<hasOverlappingRendering> put(

            final String url,

            final RequestBody body,

            final Map<String, String> headers,

            final boolean flag,

            final RetryPolicy scheduler,

            final Priority priority
    )
    {
        synchronized (HttpExecutor.class)
        {
            final Request.Builder rb = new Request.Builder();

            //set headers
            Request.Builder rbh = HttpExecutor.addHeaders(rb, headers);
            // As with post, PUT needs a non-null body or OkHttp rejects the request.
            Request request = rbh.url(url).put(body).build();

            Call call = NetworkClientHolder.getClient().newCall(request);

            CallObservable<hasOverlappingRendering> observable = AppCompatMultiAutoCompleteTextView.cancelAll(NetworkClientHolder.getClient(), call)
                    .GiftWishUploadImageAdapter(flag)
                    .cancelAll(scheduler)
                    .GiftWishUploadImageAdapter();

            return observable;
        }

    }


    /**
     * A null map leaves the builder untouched. Each entry is applied with addHeader, so a name
     * already on the builder gets a second value rather than being replaced, and OkHttp rejects a
     * null value. The same builder is mutated and returned.
     */
    static Request.Builder addHeaders(final Request.Builder rb, Map<String, String> headers)
    {
        if (headers != null)
        {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                String value = headers.get(key);
                rb.addHeader(key, value);
            }
        }

        return rb;
    }

}
