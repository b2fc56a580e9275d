package com.quavatro.cyvozo.log.upload.model;

/**
 * One file as described in the upload token request.
 */
public class ReqUploadUrlParamEntity {

    public String type;
    public long length;
    public String md5;
    public String task;
}
