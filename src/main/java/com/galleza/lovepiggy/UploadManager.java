/*
 * Uploads one file as the raw body of an HTTP POST and reports progress and the server reply on
 * the main thread. uploadFile hands the work to RxExecutors.Io. doUpload streams the file in 5 KB
 * chunks and then reads the response. Every listener and callback call is posted through
 * mainHandler, the one main-Looper Handler owned by the singleton.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadManager {

    private final static UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    private Handler mainHandler;

    private UploadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns at once; callback must be non-null, because results and errors are delivered to it
     * without a check.
     */
    public void uploadFile(final ProgressListener progressListener, final UploadCallback callback, final String uploadUrl, final String cacheFilePath) {
        IKLog.d("dispatch:cacheFilePath: %s, uploadUrl: %s", cacheFilePath, uploadUrl);
        RxExecutors.Io.execute(new Runnable() {
            @Override
            public void run() {
                UploadManager.this.doUpload(uploadUrl, cacheFilePath, callback, progressListener);
            }
        });
    }

    @WorkerThread
    private void doUpload(final String uploadUrl, final String cacheFilePath, final UploadCallback callback, ProgressListener progressListener) {

        IKLog.d("uploadFile:cacheFilePath: %s, uploadUrl: %s", cacheFilePath, uploadUrl);

        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        FileInputStream inputStream = null;
        InputStream inputStream1 = null;
        try {

            File file = new File(cacheFilePath);

            httpURLConnection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            // Only the connect timeout is set, at 10 seconds.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setRequestMethod("POST");
            final long fileLength = file.length();
            IKLog.d("uploadFile:fileLength: %s", fileLength);
            final String contentLength = String.valueOf(fileLength);
            // The length is read before streaming. A file that does not exist has length 0 and
            // fails when FileInputStream opens it, which reaches reportError with code 0.
            httpURLConnection.setRequestProperty("Content-Length", contentLength);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            outputStream = httpURLConnection.getOutputStream();

            inputStream = new FileInputStream(file);
            byte[] bytes = new byte[1024 * 5];
            int len;
            long uploadLength = 0;
            int oldProgress = 0;
            while ((len = inputStream.read(bytes)) != -1) {

                outputStream.write(bytes, 0, len);

                uploadLength += len;
                //上传进度
                final int progress = (int) (uploadLength * 100.0F / fileLength);
                IKLog.d(uploadUrl + " progress:" + progress + " oldProgress:" + oldProgress);
                if (progressListener != null && progress != oldProgress) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onProgress(progress);
                        }
                    });
                    oldProgress = progress;
                }
            }

            final int responseCode = httpURLConnection.getResponseCode();
            // Codes of 400 and above are read from the error stream. A null stream becomes an
            // empty one, so the read loop simply yields "".
            inputStream1 = responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                    ? httpURLConnection.getErrorStream() : httpURLConnection.getInputStream();
            if (inputStream1 == null) {
                inputStream1 = new ByteArrayInputStream(new byte[0]);
            }
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream1);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            String result = "";
            while ((line = reader.readLine()) != null) {
                // Lines are joined with their line breaks removed.
                result = result + line;
            }

            IKLog.d("result:" + result);

            // These explicit closes cover the normal path; the finally block closes again on every
            // path, including after an exception.
            inputStream1.close();
            inputStream.close();
            outputStream.close();
            httpURLConnection.disconnect();

            IKLog.d("responseCode:" + responseCode);

            final String responseBody = result;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only 200 counts as success. Any other code, 201 included, goes to onError
                    // with a null Throwable.
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        IKLog.d("图片上传成功");
                        callback.onResult(responseCode, responseBody);
                    } else {
                        callback.onError(responseCode, responseBody, null);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            reportError(e, callback);
        } finally {
            CloseUtils.closeQuietly(inputStream1);
            CloseUtils.closeQuietly(inputStream);
            CloseUtils.closeQuietly(outputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    private void reportError(final Exception e, final UploadCallback callback) {
        // Exceptions reach onError with code 0 and e.toString() as the body.
        mainHandler.post(() -> callback.onError(0, e.toString(), e));
    }

    public interface UploadCallback {
        void onResult(int responseCode, String responseBody);

        void onError(int responseCode, String responseBody, Throwable e);
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
