package com.galleza.lovepiggy;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the file with POST as a multipart form, the file in the part "file".
 */
public class PostUploadRequest extends UploadRequest {

    public PostUploadRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody createBody() {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(OCTET_STREAM, file))
                .build();
    }

    @Override
    protected String method() {
        return "POST";
    }
}
