/*
 * A fluent builder that returns R from each setter and builds an OkHttp request body from
 * whichever source was set. cancelAll picks the first that applies: a ready body, text with a
 * media type, bytes with a media type, a file, or a fallback from getTextClassifier.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.http.HttpParams;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class RequestBodyBuilder <R extends RequestBodyBuilder> extends AppCompatProgressBarHelper<R> {

    protected RequestBody body;

    protected String text;

    protected MediaType mediaType;

    protected File file;

    protected byte[] bytes;

    protected boolean fromDefault = false;

    public RequestBodyBuilder(String url) {
        super(url);
    }

    public R setFile(File file) {
        this.file = file;
        // Leaves mediaType untouched, so the file body uses whatever type was set before, possibly
        // null.
        return (R) this;
    }

    public R setBytes(byte[] bytes) {
        this.bytes = bytes;
        // Overwrites any earlier mediaType, which also changes the type used for text, because
        // text is checked before bytes.
        this.mediaType = HttpParams.MEDIA_TYPE_STREAM;
        return (R) this;
    }

    @Override
    public RequestBody cancelAll() {
        if (this.body != null) {
            return this.body;
        } else if (this.text != null && this.mediaType != null) {
            return RequestBody.create(this.mediaType, this.text);
        } else if (this.bytes != null && this.mediaType != null) {
            return RequestBody.create(this.mediaType, this.bytes);
        } else if (this.file != null) {
            return RequestBody.create(this.mediaType, this.file);
        } else {
            return getTextClassifier.GiftWishUploadImageAdapter(setDefaultImpl, this.fromDefault);
        }
    }
}
