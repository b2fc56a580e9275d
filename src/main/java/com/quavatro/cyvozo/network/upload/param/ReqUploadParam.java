package com.quavatro.cyvozo.network.upload.param;

import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.io.File;

/**
 * Upload of one file to a url: the file, the HTTP method ("PUT" or "POST"), the headers
 * (headerMap) and a tag naming the task.
 */
public class ReqUploadParam extends ParamEntity {

    public File file;
    public String method;
    public String taskTag;

    public ReqUploadParam(String url, File file) {
        this.requestUrl = url;
        this.file = file;
    }
}
