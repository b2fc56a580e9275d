/*
 * Uploads the logger's directory when MessageCenter delivers message code 2104, then reports the
 * resulting URL through LogReportModel.uploadLogURL. The handler is registered in onAppCreate and
 * removed in onTerminate. The upload starts in an Observable subscribed on the io scheduler.
 * LogUploadManager hands the URL back through UrlCallback, and that URL is passed on to the report
 * model.
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.business.push.LogReportModel;
import com.quavatro.cyvozo.business.push.LogReportResult;
import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;
import com.quavatro.cyvozo.logger.IKLog;

public class LogUploadLifecycle extends AppLifecycle {
    private MessageHandler messageHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object msg) {
            // The what, arg1, arg2 and msg values are not read. Every trigger uploads the same
            // directory for the current user.
            rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
                @Override
                public void call(rx.Subscriber<? super String> subscriber) {
                    uploadLog(subscriber);
                }

                public void uploadLog(rx.Subscriber<? super String> subscriber) {
                    // The logger's directory is what gets uploaded (uploadLogs takes directories).
                    java.util.ArrayList<String> logDirs = new java.util.ArrayList<>();
                    // Without a logger config the list stays empty, and uploadLogs is still called
                    // with no directories.
                    if (IKLog.getLoggerConfig() != null) {
                        logDirs.add(IKLog.getLoggerConfig().logPath);
                    }
                    LogUploadManager.getInstance()
                            .uploadLogs(GlobalContext.getAppContext(), "meetstar", UserInfo.getInstance().getUid() + "", logDirs, new LogUploadManager.UrlCallback() {
                        @Override
                        public void onResult(String url) {
                            new LogReportModel()
                                    .uploadLogURL(url)
                                    .subscribe(new ResultAction() {
                                        @Override
                                        public void call(Object o) {
                                            // The cast assumes the report call delivers a
                                            // JsonModelResponse of LogReportResult. Any other
                                            // object would throw ClassCastException here.
                                            handleResponse((JsonModelResponse<LogReportResult>) o);
                                        }

                                        public void handleResponse(JsonModelResponse<LogReportResult> response) {
                                            // The result is read but not acted on
                                            boolean success = response.succeeded();
                                        }
                                    });
                        }
                    });
                }
            })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe();
        }
    };

    @Override
    public void onAppAttach(@NonNull Context context) {
        super.onAppAttach(context);
    }

    @Override
    public void onAppCreate(@NonNull Application app) {
        super.onAppCreate(app);
        // The handler is registered only after super.onAppCreate has run.
        registerMessageHandler();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterMessageHandler();

    }

    public void registerMessageHandler() {
        // Handlers are keyed by code 2104. Unregistering must pass the same code and this same
        // handler instance to remove it.
        MessageCenter.getInstance().registerHandler(2104,messageHandler);
    }

    public void unregisterMessageHandler() {
        MessageCenter.getInstance().unregisterHandler(2104,messageHandler);
    }
}
