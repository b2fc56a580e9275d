/*
 * Collects log files from the given directories, zips them into one cache file, asks the server
 * for an upload address and uploads the zip there, with progress and the result shown in a dialog.
 * Work starts from a shake registered by startShake or from a direct uploadLogs call. Both paths
 * run doUpload off the main thread, which flows through compressAndUpload, zipFiles, uploadFile
 * and uploadFileModel. The volatile compressing and uploading flags are the shared state that
 * stops a second request from starting while one runs. Dialog and toast changes made by the upload
 * chain are posted to the main-thread handler, and shake detection is paused during an upload and
 * restarted when the dialog is dismissed or compression fails.
 */
package com.quavatro.cyvozo.log.upload.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.galleza.lovepiggy.AppExecutors;
import com.galleza.lovepiggy.CloseUtils;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.RequestAnnotations;
import com.galleza.lovepiggy.LogSession;
import com.galleza.lovepiggy.FileDirs;
import com.galleza.lovepiggy.UploadResult;
import com.galleza.lovepiggy.ResponseParser;
import com.galleza.lovepiggy.Md5Utils;
import com.galleza.lovepiggy.ValueMapper;
import com.galleza.lovepiggy.UploadProgress;
import com.galleza.lovepiggy.ValueAction;
import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.Toasts;
import com.galleza.lovepiggy.UploadCallback;
import com.galleza.lovepiggy.JsonHelper;
import com.galleza.lovepiggy.HttpWorker;
import com.galleza.lovepiggy.ResponseListener;
import com.galleza.lovepiggy.Uploader;
import com.galleza.lovepiggy.AsyncChain;
import com.galleza.lovepiggy.UrlConfig;
import com.quavatro.cyvozo.log.upload.model.ReqUploadUrlModel;
import com.quavatro.cyvozo.log.upload.model.ReqUploadUrlParamEntity;
import com.quavatro.cyvozo.log.upload.model.UploadFileModel;
import com.quavatro.cyvozo.log.upload.model.UploadUrlEntity;
import com.quavatro.cyvozo.log.upload.model.UploadUrlFormEntity;
import com.quavatro.cyvozo.log.upload.model.UploadUrlHeaderEntity;
import com.quavatro.cyvozo.log.upload.model.UploadUrlResultEntity;
import com.quavatro.cyvozo.log.upload.shake.IKShakeShake;
import com.quavatro.cyvozo.log.upload.ui.IKLogUploadDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.upload.param.ReqUploadParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance, so every caller shares one dialog, one shake detector, one pair of
 * progress flags and one stored callback.
 */
public class LogUploadManager {
    private static final LogUploadManager instance = new LogUploadManager();
    /**
     * Main-looper handler that background callbacks use for every dialog update; cancel clears all
     * its pending posts, including a scheduled dismiss.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RetryHelper retryHelper = new RetryHelper();
    private IKShakeShake shakeHelper;
    IKLogUploadDialog dialog;
    private UrlCallback urlCallback;
    /**
     * Set under the object lock in compressAndUpload and cleared by both zip callbacks; the entry
     * points read it to refuse a second run.
     */
    volatile boolean compressing = false;
    /**
     * True from uploadFile until the address request or the CDN upload ends either way; while it
     * is true, the entry points only bring the dialog back.
     */
    volatile boolean uploading = false;
    // Error kinds as passed to showError
    private final int errorCompress;
    private final int errorUpload;
    private final int errorUploadUrl;
    /**
     * Accumulator shared by the recursive collectFiles calls; compressAndUpload clears it before
     * each top-level directory and copies its contents out.
     */
    private ArrayList<File> fileList;

    public static LogUploadManager getInstance() {
        return instance;
    }

    /**
     * The three kinds match the literals 0, 1 and 2 that the code passes to showError for
     * compression, CDN upload and upload-address failures.
     */
    private LogUploadManager() {
        errorCompress = 0;
        errorUpload = 1;
        errorUploadUrl = 2;
        fileList = new ArrayList<>();
    }

    /**
     * Replaces any running shake detector with a new one whose listener starts an upload on each
     * shake. The context is held weakly and rechecked on every shake, so a collected context or a
     * finishing activity makes the shake do nothing. str becomes the task prefix, str2 the uid,
     * arrayList the directories to collect, and i picks the dialog constructor, with 0 using the
     * default one.
     */
    public void startShake(Context context, final String str, final String str2, final ArrayList<String> arrayList, final int i) {
        final WeakReference weakReference = new WeakReference(context);
        if (weakReference.get() == null) {
            return;
        }
        // Stopping the previous detector first keeps only one listener receiving shakes.
        if (this.shakeHelper != null) {
            this.shakeHelper.stop();
        }
        this.shakeHelper = new IKShakeShake((Context) weakReference.get());
        this.shakeHelper.start();
        this.shakeHelper.setOnShakeListener(new IKShakeShake.OnShakeListener() {
            @Override
            public void onShake() {
                if (weakReference.get() == null) {
                    return;
                }
                if ((weakReference.get() instanceof Activity) && ((Activity) weakReference.get()).isFinishing()) {
                    return;
                }
                // A shake during compression only shows a toast; during an upload it re-shows the
                // progress dialog, or creates and shows one if none exists.
                if (LogUploadManager.this.compressing) {
                    Toasts.show("正在压缩，请稍后重试");
                    return;
                }
                if (LogUploadManager.this.uploading) {
                    Toasts.show("正在上传，请稍等~");
                    if (LogUploadManager.this.dialog != null && !LogUploadManager.this.dialog.isShowing()) {
                        LogUploadManager.this.dialog.show();
                    } else if (LogUploadManager.this.dialog == null) {
                        LogUploadManager.this.showDialog(i, (Context) weakReference.get(), true);
                    }
                } else {
                    // Detection is paused while the upload runs; the dismiss listener set below
                    // starts it again.
                    if (LogUploadManager.this.shakeHelper != null) {
                        LogUploadManager.this.shakeHelper.stop();
                    }
                    // The dialog is created hidden; uploadFile shows it on the main thread once
                    // compression has succeeded.
                    if (i == 0) {
                        LogUploadManager.this.dialog = new IKLogUploadDialog((Context) weakReference.get());
                    } else {
                        LogUploadManager.this.dialog = new IKLogUploadDialog((Context) weakReference.get(), i);
                    }
                    LogUploadManager.this.dialog.setCancelable(false);
                    LogUploadManager.this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (LogUploadManager.this.shakeHelper != null) {
                                LogUploadManager.this.shakeHelper.start();
                            }
                        }
                    });
                    // Zipping and hashing read files, so they run on a new thread rather than on
                    // the thread delivering the shake.
                    new Thread(new Runnable() {
                        public void run() {
                            LogUploadManager.this.doUpload((Context) weakReference.get(), str, str2, arrayList);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Drops pending main-thread posts, then stops and releases the shake detector and dismisses
     * the dialog. The compressing and uploading flags are left as they are, so background work
     * that has already started carries on.
     */
    public void cancel() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.shakeHelper != null) {
            this.shakeHelper.stop();
            this.shakeHelper = null;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Makes the same checks as a shake, except that compression is tested before the context. The
     * work is queued on the shared background executor instead of a new thread.
     */
    public void uploadLogs(Context context, final String str, final String str2, final ArrayList<String> arrayList, int i) {
        if (this.compressing) {
            Toasts.show("正在压缩，请稍后重试");
            return;
        }
        final WeakReference weakReference = new WeakReference(context);
        if (weakReference.get() == null) {
            return;
        }
        if ((weakReference.get() instanceof Activity) && ((Activity) weakReference.get()).isFinishing()) {
            return;
        }
        if (this.uploading) {
            Toasts.show("正在上传，请稍等~");
            if (this.dialog != null && !this.dialog.isShowing()) {
                this.dialog.show();
            } else if (this.dialog == null) {
                showDialog(i, (Context) weakReference.get(), true);
            }
            return;
        }
        if (this.shakeHelper != null) {
            this.shakeHelper.stop();
        }
        // Created hidden and shown later by uploadFile; the dismiss listener restarts shake
        // detection if a detector exists.
        showDialog(i, (Context) weakReference.get(), false);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (LogUploadManager.this.shakeHelper != null) {
                    LogUploadManager.this.shakeHelper.start();
                }
            }
        });
        AppExecutors.BACKGROUND.get().execute(new Runnable() {
            public void run() {
                LogUploadManager.this.doUpload((Context) weakReference.get(), str, str2, arrayList);
            }
        });
    }

    /**
     * Replaces the dialog field; z decides whether the new dialog is shown at once.
     */
    final void showDialog(int i, Context context, boolean z) {
        if (i == 0) {
            this.dialog = new IKLogUploadDialog(context);
        } else {
            this.dialog = new IKLogUploadDialog(context, i);
        }
        if (z) {
            this.dialog.show();
        }
    }

    /**
     * Direct entry without the dialog checks. It stores the one-shot callback, uses the
     * application context, and appends the current millisecond time to the task, so task "logs" at
     * time 123 becomes "logs/123".
     */
    public void uploadLogs(Context context, String str, String str2, ArrayList<String> arrayList, UrlCallback urlCallback) {
        this.urlCallback = urlCallback;
        compressAndUpload(context.getApplicationContext(), str + "/" + System.currentTimeMillis(), str2, arrayList);
    }

    /**
     * Both UI entry points come through here; the null callback clears any callback left over from
     * an earlier direct call.
     */
    final void doUpload(Context context, String str, String str2, ArrayList<String> arrayList) {
        uploadLogs(context, str, str2, arrayList, null);
    }

    /**
     * A null list returns before the flag is touched. Otherwise the compressing check and set
     * happen under the object lock, so two threads cannot both start a zip.
     */
    private void compressAndUpload(Context context, String str, String str2, ArrayList<String> arrayList) {
        if (arrayList == null) {
            return;
        }
        synchronized (this) {
            if (this.compressing) {
                return;
            }
            this.compressing = true;
        }
        LogSession.getInstance().setUid(str2);
        // The archive always goes to the same cache path, so each run overwrites the previous zip.
        // A createNewFile failure is only printed, because the FileOutputStream in zipFiles
        // creates the file anyway.
        File file = new File(FileDirs.getCacheDir(context) + File.separator + "uploadTemp.zip");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String path = (String) it.next();
            File file2 = new File(path);
            // Only existing directories contribute; plain files and missing paths are skipped.
            // fileList is cleared first because collectFiles appends to it and returns it, and
            // addAll copies the entries out before the next directory reuses the list.
            if (file2.exists() && file2.isDirectory()) {
                this.fileList.clear();
                ArrayList collectFiles = collectFiles(path);
                if (collectFiles != null) {
                    arrayList2.addAll(collectFiles);
                }
            }
        }
        // With z false the zip survives after the listener runs. Both callbacks clear compressing;
        // on error the failure is reported as kind 0 and shake detection is restarted.
        zipFiles(file, arrayList2, false, new UploadListener() {
            public void onSuccess(File file) {
                LogUploadManager.this.compressing = false;
                uploadFile(context, str, file, str2);
            }

            public void onError(Exception exception) {
                LogUploadManager.this.compressing = false;
                showError(0, exception, "");
                if (LogUploadManager.this.shakeHelper != null) {
                    LogUploadManager.this.shakeHelper.start();
                }
            }
        });
    }

    // Recursively gathers the files below the given directory into fileList.
    private ArrayList<File> collectFiles(String str) {
        // An empty path, or a path that is not an existing directory, gives null. Return values of
        // the nested calls are ignored because they add to the same fileList, so a/x.log and
        // a/b/y.log both end up in the list, depth first in listing order.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        File file = new File(str);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null on an I/O error or denied access; such a directory adds
            // nothing but still returns fileList.
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    File file2 = listFiles[i];
                    if (file2.isDirectory()) {
                        collectFiles(file2.getAbsolutePath());
                    } else if (file2.isFile()) {
                        this.fileList.add(file2);
                    }
                }
            }
            return this.fileList;
        }
        return null;
    }

    /**
     * Writes each file as one entry of a new archive at file, then passes the archive to the
     * listener and, if z is true, deletes it. Only an IOException reaches onError, and the finally
     * block closes both streams whether or not the loop finished.
     */
    public void zipFiles(File file, Iterable<File> iterable, boolean z, UploadListener uploadListener) {
        ZipOutputStream zipOutputStream = null;
        InputStream fileInputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
            Iterator it = iterable.iterator();
            int i = 1;
            while (it.hasNext()) {
                File file2 = (File) it.next();
                String absolutePath = file2.getAbsolutePath();
                // Entry names drop the directory and gain a running number, so same-named files
                // from different folders stay distinct, which ZipOutputStream requires. For
                // example, /a/app.log and /b/app.log become 1_app.log and 2_app.log. A path
                // without a slash keeps its full form and does not advance the counter.
                int lastIndexOf = absolutePath.lastIndexOf("/");
                if (lastIndexOf != -1) {
                    absolutePath = i + "_" + absolutePath.substring(lastIndexOf + 1);
                    i++;
                }
                zipOutputStream.putNextEntry(new ZipEntry(absolutePath));
                // Each input is closed right after it is copied; the close in finally only matters
                // if copying throws partway through.
                fileInputStream = new FileInputStream(file2);
                copyStream(fileInputStream, zipOutputStream);
                fileInputStream.close();
                zipOutputStream.closeEntry();
            }
            // finish and close write the end of the archive before the listener sees the file, so
            // the upload reads a complete zip.
            zipOutputStream.finish();
            zipOutputStream.close();
            if (uploadListener != null) {
                uploadListener.onSuccess(file);
            }
            // Deletion follows the return of onSuccess, so when z is true the listener has to
            // finish with the file before returning.
            if (z) {
                deleteFile(file);
            }
        } catch (IOException e) {
            if (uploadListener != null) {
                uploadListener.onError(e);
            }
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(fileInputStream);
            CloseUtils.closeQuietly(zipOutputStream);
        }
    }

    /**
     * Copies in 2048-byte chunks until read reports end of stream; neither stream is closed here.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[2048];
        while (true) {
            int read = inputStream.read(bArr);
            if (read != -1) {
                outputStream.write(bArr, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * A false return from delete is only logged, and exceptions such as SecurityException are
     * swallowed, so callers never see a failure.
     */
    public static void deleteFile(File file) {
        try {
            if (!file.delete()) {
                Log.w("Uploader", "delete file failed, file = " + file);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the compressing thread. It shows the dialog on the main thread, marks uploading,
     * describes the zip as a single UploadFileModel with its size, task and hash, and requests
     * upload addresses. The chain stops on an empty reply or an unsuccessful parsed result,
     * reporting each as kind 2 and clearing uploading. Otherwise it hands each returned address to
     * uploadFileModel.
     */
    private void uploadFile(Context context, String str, File file, String str2) {
        this.handler.post(new Runnable() {
            public void run() {
                if (LogUploadManager.this.dialog != null) {
                    LogUploadManager.this.dialog.show();
                }
            }
        });
        this.uploading = true;
        final ReqUploadUrlModel reqUploadUrlModel = new ReqUploadUrlModel();
        UploadFileModel uploadFileModel = new UploadFileModel();
        uploadFileModel.filePath = file.getAbsolutePath();
        uploadFileModel.type = "log";
        uploadFileModel.length = file.length();
        uploadFileModel.task = str;
        reqUploadUrlModel.uid = str2;
        // The whole zip is hashed before the request is built, because buildFileJson sends the
        // base64 digest as md5.
        fillFileHash(uploadFileModel, file);
        ArrayList<UploadFileModel> arrayList = new ArrayList<>();
        arrayList.add(uploadFileModel);
        reqUploadUrlModel.entityList = arrayList;
        final String str3 = str;
        // The listener argument is null, so results arrive only through the chain.
        this.retryHelper.add(requestToken(context, buildFileJson(arrayList), null).filter(new ValueMapper() {
            public Object call(Object o) {
                ResponseParser<String> response = (ResponseParser<String>) o;
                boolean z = true;
                // The same null-or-empty test decides both the error report and the filter result,
                // so an empty body stops the chain after a single error toast.
                if (response == null || TextUtils.isEmpty(response.getResult())) {
                    LogUploadManager.this.uploading = false;
                    showError(2, null, "获取上传日志地址失败");
                }
                if (response == null || TextUtils.isEmpty(response.getResult())) {
                    z = false;
                }
                return Boolean.valueOf(z);
            }
        }).map(new ValueMapper() {
            public Object call(Object o) {
                ResponseParser<String> response = (ResponseParser<String>) o;
                return parseUrlResult(response.getResult());
            }
        }).filter(new ValueMapper() {
            public Object call(Object o) {
                UploadUrlResultEntity uploadUrlResultEntity = (UploadUrlResultEntity) o;
                boolean z = true;
                if (uploadUrlResultEntity == null || !uploadUrlResultEntity.isSuccess() || uploadUrlResultEntity.response == null) {
                    LogUploadManager.this.uploading = false;
                    String str;
                    // The server's error_msg is preferred; a parse failure fills it with the JSON
                    // error text, so that text is shown too.
                    if (uploadUrlResultEntity != null && !TextUtils.isEmpty(uploadUrlResultEntity.error_msg)) {
                        str = uploadUrlResultEntity.error_msg;
                    } else {
                        str = "获取上传日志地址失败~";
                    }
                    showError(2, null, str);
                }
                if (uploadUrlResultEntity == null || !uploadUrlResultEntity.isSuccess() || uploadUrlResultEntity.response == null) {
                    z = false;
                }
                return Boolean.valueOf(z);
            }
        }).doOnNext(new ValueAction() {
            public void call(Object o) {
                UploadUrlResultEntity uploadUrlResultEntity = (UploadUrlResultEntity) o;
                // Addresses are matched to models by index, so the server's response list needs at
                // least as many entries as entityList, in request order; with one zip only
                // response.get(0) is read.
                int size = reqUploadUrlModel.entityList.size();
                for (int i = 0; i < size; i++) {
                    UploadFileModel uploadFileModel = reqUploadUrlModel.entityList.get(i);
                    uploadFileModel.uploadUrlEntity = uploadUrlResultEntity.response.get(i);
                    uploadFileModel.uploadState = 0;
                    uploadFileModel(reqUploadUrlModel, str3, uploadFileModel);
                }
            }
        }).subscribe(new DefaultSubscriber("UploadBusinessModel uploadCDNTask()")));
    }

    /**
     * Uploads one model to its address and matches each outcome back to the model whose address
     * URL equals the URL the uploader reports. Success sets state 2, shows 100% and the address. A
     * reported failure clears uploading, shows an upload error, sets state 3 and shows a failure
     * result. An error from the upload chain itself is reported as kind 1 and replaced by a null
     * result.
     */
    private void uploadFileModel(final ReqUploadUrlModel reqUploadUrlModel, final String str, UploadFileModel uploadFileModel) {
        uploadModelToCdn(new UploadCallback() {
            public void onProgress(UploadProgress progress) {
                if (reqUploadUrlModel.entityList != null) {
                    for (int i = 0; i < reqUploadUrlModel.entityList.size(); i++) {
                        UploadFileModel uploadFileModel = reqUploadUrlModel.entityList.get(i);
                        // Only the first model with a matching URL updates the dialog; progress
                        // without a URL is ignored.
                        if (!(uploadFileModel.uploadUrlEntity == null || progress.getUrl() == null || !progress.getUrl().equals(uploadFileModel.uploadUrlEntity.url))) {
                            LogUploadManager.this.updateProgress(uploadFileModel.type, progress.getProgress());
                            return;
                        }
                    }
                }
            }

            public void onSuccess(final UploadResult result) {
                LogUploadManager.this.uploading = false;
                AsyncChain.from(reqUploadUrlModel.entityList).filter(new ValueMapper() {
                    public Object call(Object o) {
                        UploadFileModel uploadFileModel = (UploadFileModel) o;
                        return Boolean.valueOf((uploadFileModel.uploadUrlEntity == null || result.getParam() == null || !uploadFileModel.uploadUrlEntity.url.equals(result.getParam().requestUrl)) ? false : true);
                    }
                }).doOnNext(new ValueAction() {
                    public void call(Object o) {
                        UploadFileModel uploadFileModel = (UploadFileModel) o;
                        uploadFileModel.uploadState = 2;
                        LogUploadManager.this.updateProgress(uploadFileModel.type, 1.0f);
                        // The uploaded URL is what goes to the clipboard and to the one-shot
                        // UrlCallback.
                        LogUploadManager.this.showResult(0, str, result.getParam().requestUrl);
                    }
                }).subscribe(new DefaultSubscriber("uploadCDNTask onFinish"));
            }

            public void onFailure(final UploadProgress progress, String msg, Exception exception) {
                LogUploadManager.this.uploading = false;
                // showError dismisses the dialog first; the later showResult still updates the
                // same dialog object, schedules another dismiss and passes the URL to the
                // callback.
                LogUploadManager.this.showError(1, exception, "");
                AsyncChain.from(reqUploadUrlModel.entityList).filter(new ValueMapper() {
                    public Object call(Object o) {
                        UploadFileModel uploadFileModel = (UploadFileModel) o;
                        return Boolean.valueOf((uploadFileModel.uploadUrlEntity == null || progress == null || !uploadFileModel.uploadUrlEntity.url.equals(progress.getUrl())) ? false : true);
                    }
                }).doOnNext(new ValueAction() {
                    public void call(Object o) {
                        UploadFileModel uploadFileModel = (UploadFileModel) o;
                        uploadFileModel.uploadState = 3;
                        LogUploadManager.this.showResult(1, str, uploadFileModel.uploadUrlEntity.url);
                    }
                }).subscribe(new DefaultSubscriber("uploadCDNTask onError"));
            }
        }, uploadFileModel).onErrorReturn(new ValueMapper<Throwable, UploadResult>() {
            public UploadResult call(Throwable th) {
                LogUploadManager.this.uploading = false;
                LogUploadManager.this.showError(1, th, "");
                return null;
            }
        }).subscribe(new DefaultSubscriber("UploadBusinessModel handleGetUploadUrlResult()"));
    }

    /**
     * Turns a 0..1 fraction into a whole percent by truncation and caps it at 100, so 0.456 shows
     * 45% and 1.2 shows 100%; the label is set on the main thread.
     */
    final void updateProgress(String str, float f) {
        int i = (int) (f * 100.0f);
        final int percent = i > 100 ? 100 : i;
        this.handler.post(new Runnable() {
            public void run() {
                if (LogUploadManager.this.dialog != null) {
                    LogUploadManager.this.dialog.setProgress(percent + "%");
                }
            }
        });
    }

    /**
     * An i of 0 means success: the URL is copied to the clipboard and shown in the dialog. Any
     * other i shows a failure label. Either way the dialog is dismissed five seconds later if it
     * exists, and the UrlCallback runs regardless of the dialog and is cleared so it fires only
     * once.
     */
    private void showResult(final int i, final String str, final String str2) {
        this.handler.post(new Runnable() {
            public void run() {
                if (LogUploadManager.this.dialog != null) {
                    if (i == 0) {
                        ((ClipboardManager) AppContext.get().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", str2));
                        LogUploadManager.this.dialog.hideIcon();
                        LogUploadManager.this.dialog.setContent("上传成功,下载地址：\n" + str2);
                        LogUploadManager.this.dialog.setProgress("已复制到剪贴板");
                    } else {
                        LogUploadManager.this.dialog.setProgress("上传失败");
                    }
                    LogUploadManager.this.scheduleDismiss();
                }
                if (LogUploadManager.this.urlCallback != null) {
                    LogUploadManager.this.urlCallback.onResult(str2);
                    LogUploadManager.this.urlCallback = null;
                }
            }
        });
    }

    /**
     * The 5000 ms delayed dismiss is lost if cancel runs first, because cancel clears every
     * handler message.
     */
    private void scheduleDismiss() {
        this.handler.postDelayed(new Runnable() {
            public void run() {
                if (LogUploadManager.this.dialog != null) {
                    LogUploadManager.this.dialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Dismisses the dialog and picks the toast by kind. Kind 0 always gives the compression text.
     * For other kinds a SocketTimeoutException wins, then kind 1 gives the upload text, and any
     * other kind shows str. For example, kind 2 with a timeout shows the timeout text, not str.
     */
    private void showError(final int i, final Throwable th, final String str) {
        this.handler.post(new Runnable() {
            public void run() {
                if (LogUploadManager.this.dialog != null) {
                    LogUploadManager.this.dialog.dismiss();
                }
                if (i == 0) {
                    Toasts.show("压缩失败，请重试...");
                } else if (th instanceof SocketTimeoutException) {
                    Toasts.show("上传超时，请重试...");
                } else if (i == 1) {
                    Toasts.show("上传失败，请重试...");
                } else {
                    Toasts.show(str);
                }
            }
        });
    }

    /**
     * Builds the result from the token response: dm_error defaults to -1 when absent, and each
     * response item yields one UploadUrlEntity with method, url and effect_url. In the headers and
     * form objects, each key maps to the first element of its array value, and keys whose value is
     * not a non-empty array are skipped, so {"Content-Type":["a","b"],"X":"y"} keeps only
     * Content-Type=a. Malformed JSON yields dm_error -1 and a fixed message instead of throwing.
     */
    private UploadUrlResultEntity parseUrlResult(String str) {
        UploadUrlResultEntity uploadUrlResultEntity = new UploadUrlResultEntity();
        try {
            JSONObject jSONObject = new JSONObject(str);
            uploadUrlResultEntity.dm_error = jSONObject.optInt("dm_error", -1);
            uploadUrlResultEntity.error_msg = jSONObject.optString("error_msg");
            JSONArray optJSONArray = jSONObject.optJSONArray("response");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    UploadUrlEntity uploadUrlEntity = new UploadUrlEntity();
                    uploadUrlEntity.method = optJSONObject.optString("method");
                    uploadUrlEntity.url = optJSONObject.optString("url");
                    uploadUrlEntity.effect_url = optJSONObject.optString("effect_url");
                    UploadUrlHeaderEntity uploadUrlHeaderEntity = new UploadUrlHeaderEntity();
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject("headers");
                    if (optJSONObject2 != null) {
                        Iterator keys = optJSONObject2.keys();
                        while (keys.hasNext()) {
                            String obj = keys.next().toString();
                            JSONArray optJSONArray2 = optJSONObject2.optJSONArray(obj);
                            if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                                uploadUrlHeaderEntity.map.put(obj, optJSONArray2.optString(0));
                            }
                        }
                        uploadUrlEntity.headers = uploadUrlHeaderEntity;
                    }
                    UploadUrlFormEntity uploadUrlFormEntity = new UploadUrlFormEntity();
                    optJSONObject2 = optJSONObject.optJSONObject("form");
                    if (optJSONObject2 != null) {
                        Iterator keys2 = optJSONObject2.keys();
                        while (keys2.hasNext()) {
                            String obj2 = keys2.next().toString();
                            JSONArray optJSONArray3 = optJSONObject2.optJSONArray(obj2);
                            if (optJSONArray3 != null && optJSONArray3.length() > 0) {
                                uploadUrlFormEntity.map.put(obj2, optJSONArray3.optString(0));
                            }
                        }
                        uploadUrlEntity.formModel = uploadUrlFormEntity;
                    }
                    uploadUrlResultEntity.response.add(uploadUrlEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            uploadUrlResultEntity.dm_error = -1;
            uploadUrlResultEntity.error_msg = "Json解析错误";
            IKLog.d("log upload", str, new Object[0]);
        }
        return uploadUrlResultEntity;
    }

    /**
     * Returns null for a null or empty list; otherwise it builds one object per model with type,
     * length, md5 and task. md5 carries the base64 digest, not realMd5. A JSONException drops only
     * that model's object, and org.json omits a key whose value is null, so a model without a hash
     * gets no md5 field.
     */
    private JSONArray buildFileJson(List<UploadFileModel> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (UploadFileModel uploadFileModel : list) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("type", uploadFileModel.type);
                jSONObject.put("length", uploadFileModel.length);
                jSONObject.put("md5", uploadFileModel.base64);
                jSONObject.put("task", uploadFileModel.task);
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray;
    }

    /**
     * Builds the token request from the resolved URL for the path that ReqUploadTokenParam also
     * names, with resource re-read from the JSON array as ReqUploadUrlParamEntity items.
     * StringResultParser keeps the body raw so parseUrlResult can read it.
     */
    private AsyncChain<ResponseParser<String>> requestToken(Context context, JSONArray jSONArray, ResponseListener<ResponseParser<String>> listener) {
        ReqUploadTokenParam reqUploadTokenParam = new ReqUploadTokenParam();
        reqUploadTokenParam.requestUrl = UrlConfig.INSTANCE.resolve("Uploadlog/api/upload/token");
        reqUploadTokenParam.resource = JsonHelper.toList(jSONArray.toString(), ReqUploadUrlParamEntity.class);
        return HttpWorker.with(context).request(reqUploadTokenParam, new StringResultParser(String.class), listener, (byte) 0);
    }

    /**
     * Hashes the file once and stores the digest as hex in realMd5 and as base64 in base64; flag 2
     * is Base64.NO_WRAP, so the string has no line breaks. A null digest leaves both fields unset,
     * and an encoding error leaves base64 empty.
     */
    private void fillFileHash(UploadFileModel uploadFileModel, File file) {
        byte[] digest = Md5Utils.digest(file);
        if (digest != null) {
            uploadFileModel.realMd5 = Md5Utils.toHex(digest);
            String encoded;
            try {
                encoded = Base64.encodeToString(digest, 2);
            } catch (Throwable th) {
                th.printStackTrace();
                encoded = "";
            }
            uploadFileModel.base64 = encoded;
        }
    }

    /**
     * Copies the model's local path onto its address entity, so uploadEntityToCdn can build the
     * request from the entity alone.
     */
    private AsyncChain<UploadResult> uploadModelToCdn(UploadCallback callback, UploadFileModel uploadFileModel) {
        uploadFileModel.uploadUrlEntity.fileLocalPath = uploadFileModel.filePath;
        return uploadEntityToCdn(uploadFileModel.uploadUrlEntity, callback);
    }

    /**
     * Sends the file at fileLocalPath to the entity's url with its method and headers; the headers
     * are copied into a new LinkedHashMap, so the request gets its own map.
     */
    private AsyncChain<UploadResult> uploadEntityToCdn(UploadUrlEntity uploadUrlEntity, UploadCallback callback) {
        ReqUploadParam reqUploadParam = new ReqUploadParam(uploadUrlEntity.url, new File(uploadUrlEntity.fileLocalPath));
        reqUploadParam.method = uploadUrlEntity.method;
        reqUploadParam.headers(new LinkedHashMap(uploadUrlEntity.headers.map));
        return Uploader.upload(callback, reqUploadParam);
    }

    /**
     * Gets the upload URL from showResult on the main thread, once per stored callback.
     */
    public interface UrlCallback {
        void onResult(String url);
    }

    // Keeps the raw response body as the result.
    class StringResultParser extends ResponseParser {
        @Override
        public Object getResult() {
            return getValue();
        }

        StringResultParser(Class<String> c) {
            super(c);
        }

        /**
         * Stores the raw body as the result and reports success only when the body is non-null.
         */
        @Override
        public boolean parse(String s, JSONObject object) {
            result = s;
            return s != null;
        }

        public String getValue() {
            return (String) result;
        }
    }

    /**
     * Callback for zipFiles: onSuccess gets the finished archive and onError the IOException that
     * stopped it.
     */
    public interface UploadListener {
        void onError(Exception exception);

        void onSuccess(File file);
    }

    /**
     * The annotation names the same path that requestToken resolves into requestUrl; resource
     * holds the per-file entries built by buildFileJson.
     */
    @RequestAnnotations.Url(path = "Uploadlog/api/upload/token", builder = UploadUrlBuilder.class)
    class ReqUploadTokenParam extends ParamEntity {
        List<ReqUploadUrlParamEntity> resource;
    }
}
