package com.quavatro.cyvozo.log.upload.model;

/**
 * Where and how to upload one file (an entry of the token answer), and the local file.
 */
public class UploadUrlEntity {

    public String method;
    public String url;
    public String effect_url;
    public UploadUrlHeaderEntity headers = new UploadUrlHeaderEntity();
    public UploadUrlFormEntity formModel;
    public String fileLocalPath;
}
