/*
 * The task reports to its AccoDownload group in three stages. onPreExecute signals the start.
 * doInBackground resolves the url and temp path, then streams the body to the file in 8 KiB chunks
 * and reports progress as it goes. onPostExecute turns the integer result into completion, error
 * or failure. Besides the documented codes, -1 means an unsuccessful response or one without a
 * body, and -2 means an exception, which is kept in error.
 */
package com.galleza.lovepiggy;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.quavatro.cyvozo.entity.acco.AccoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the audio file of one accompaniment into its ".tmp" file and reports to its group:
 * started, progress (0..100), done (the group then renames the file), or a failure code
 * (1 empty content, 2 temp file not created, 3 temp file not writable, 4 no address, 5 not
 * closed) or exception.
 */
public class resetGroup extends AsyncTask<Void, Long, Integer> {

    /**
     * One static client is shared by every download task.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final AccoModel model;
    private final AccoDownload group;
    /**
     * Set only on the -2 path and read in onPostExecute, after the background work has ended.
     */
    private Throwable error;

    public resetGroup(AccoModel model, AccoDownload group) {
        this.model = model;
        this.group = group;
    }

    /** Runs the download on executor. */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Executor executor) {
        // An AsyncTask runs only once; starting the same instance again throws
        // IllegalStateException.
        executeOnExecutor(executor);
    }

    /** Runs the download on the default executor. */
    public void INotificationSideChannel() {
        execute();
    }

    @Override
    protected void onPreExecute() {
        group.onStarted();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        String url = AccompFiles.getDownloadUrl(model);
        // The url is checked before any file is touched, so a missing address leaves no temp file.
        if (TextUtils.isEmpty(url)) {
            return 4;
        }
        String tmpPath = AccompFiles.getAccompTempPath(model);
        if (TextUtils.isEmpty(tmpPath) || !CacheFileUtils.createFileIfMissing(tmpPath)) {
            return 2;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return -1;
            }
            // contentLength is -1 when the length is unknown. That passes the check below but gets
            // no progress updates.
            long total = body.contentLength();
            if (total == 0) {
                return 1;
            }
            OutputStream out;
            try {
                out = new FileOutputStream(new File(tmpPath));
            } catch (IOException e) {
                return 3;
            }
            long read = 0;
            try (InputStream in = body.byteStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // On cancel the loop stops, and AsyncTask then calls onCancelled instead of
                    // onPostExecute.
                    if (isCancelled()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // Runs on the background thread. In long arithmetic, 50000 of 200000 bytes
                        // gives 50000*100/200000 = 25.
                        group.onProgress(0, total, read * 100 / total);
                    }
                }
            } finally {
                try {
                    // A return in finally replaces any exception from the loop, so a failed read
                    // followed by a failed close gives 5, not -2.
                    out.close();
                } catch (IOException e) {
                    return 5;
                }
            }
            // This catches an empty body whose length was unknown, which the total check above let
            // through.
            if (read == 0) {
                return 1;
            }
            return 0;
        } catch (Exception e) {
            error = e;
            return -2;
        }
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (code == 0) {
            // The final 100% is sent here because a download of unknown length reports no progress
            // in the loop.
            group.onProgress(0, 100, 100);
            group.onCompleted();
        } else if (code == -2) {
            group.onError(error);
        } else {
            group.onFailed(code);
        }
    }
}
