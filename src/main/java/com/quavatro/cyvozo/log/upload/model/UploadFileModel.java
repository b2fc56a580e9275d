package com.quavatro.cyvozo.log.upload.model;

/**
 * One file to upload: path, kind, size, task name, its MD5 (hex, and Base64 as sent) and, once
 * known, where to upload it. uploadState is 0 while uploading, 2 after success, 3 after failure.
 */
public class UploadFileModel {

    public String filePath;
    public String type;
    public long length;
    public String task;
    public String realMd5;
    public String base64;
    public UploadUrlEntity uploadUrlEntity;
    public int uploadState;
}
