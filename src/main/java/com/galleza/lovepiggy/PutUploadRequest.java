package com.galleza.lovepiggy;

import okhttp3.RequestBody;

/**
 * Uploads the file with PUT, the file itself as the body.
 */
public class PutUploadRequest extends UploadRequest {

    public PutUploadRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody createBody() {
        return RequestBody.create(OCTET_STREAM, file);
    }

    @Override
    protected String method() {
        return "PUT";
    }
}
