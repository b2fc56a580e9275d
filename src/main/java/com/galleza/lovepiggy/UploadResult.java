package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.upload.param.ReqUploadParam;

/**
 * Result of one file upload: the request it answers, whether it went through, the server's code
 * and message, and the answer body.
 */
public class UploadResult {
    private ReqUploadParam param;
    private boolean success;
    private int code = -1;
    private String message;
    private String data;

    public ReqUploadParam getParam() {
        return param;
    }

    public void setParam(ReqUploadParam param) {
        this.param = param;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
