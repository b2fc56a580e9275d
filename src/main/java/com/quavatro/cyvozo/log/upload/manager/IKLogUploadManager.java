/*
 * A single shared holder for log upload state: a main-thread Handler, a RetryHelper, a list of log
 * files and fixed retry and thread counts, plus the parameter type for the upload token request.
 * The private constructor means instances can be made only inside the class; here that is
 * INSTANCE.
 */
package com.quavatro.cyvozo.log.upload.manager;

import android.os.Handler;
import android.os.Looper;

import com.galleza.lovepiggy.RequestAnnotations;
import com.galleza.lovepiggy.RetryHelper;
import com.quavatro.cyvozo.log.upload.model.ReqUploadUrlParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志上传管理类
 */
public class IKLogUploadManager {
    private final static IKLogUploadManager INSTANCE = new IKLogUploadManager();
    private final int retryCount = 0;
    private final int threadCount = 1;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RetryHelper retryHelper = new RetryHelper();
    private ArrayList<File> logFiles = new ArrayList<>();

    private IKLogUploadManager() {

    }

    /**
     * 请求Token的参数类，文件列表放到 resource 中
     */
    @RequestAnnotations.Path(urlKey = "UPLOAD_TOKEN", builder = UploadUrlBuilder.class, url = "http://upload.example/api/upload/token")
    class ReqUploadTokenParam extends ParamEntity {
        List<ReqUploadUrlParamEntity> resource;
    }
}
