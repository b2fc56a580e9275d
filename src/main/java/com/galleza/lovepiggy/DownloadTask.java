/*
 * Downloads a model's file over HTTP GET into the download directory in the background, reporting
 * start, progress, errors and the final result to a listener. doInBackground checks free space,
 * recreates the target file, streams the body in 1024-byte chunks and returns an integer code.
 * onPostExecute turns code 0 into onSuccess and any other code into onFailure.
 */
package com.galleza.lovepiggy;

import android.os.StatFs;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.concurrent.AsyncTask;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Void, Integer> {
    private String destPath;
    private AccoModel model;
    private DownloadListener listener;

    public DownloadTask(AccoModel model, DownloadListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        File file = new File(AccoFileHelper.getDownloadDir());
        if (!file.exists()) {
            file.mkdirs();
        }

        // getAvailableSpace yields 0 when the path is empty or StatFs fails, so either case
        // returns code 6.
        long availableSpace = getAvailableSpace(AccoFileHelper.getDownloadDir());
        if (availableSpace <= 0) {
            return 6;
        }

        destPath = AccoFileHelper.getFilePath(model);
        File accoFile = new File(destPath);
        // An existing file is removed so that the download always starts from an empty file.
        if (accoFile.exists()) {
            accoFile.delete();
        }

        try {
            accoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return 2;
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(accoFile);
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            String url = AccoFileHelper.getDownloadUrl(model);
            if (TextUtils.isEmpty(url)) {
                return 4;
            }

            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            conn.connect();

            // getContentLength gives -1 when the length is unknown, which returns code 1, since
            // both the space check and the progress need a positive size.
            long fileSize = conn.getContentLength();
            is = conn.getInputStream();
            if (fileSize <= 0) {
                return 1;
            }

            long freeSize = getAvailableSpace(AccoFileHelper.getDownloadDir());
            if (fileSize > freeSize) {
                return 7;
            }

            byte[] b = new byte[1024];
            long oldProgress = 0;
            long currentRead = 0;
            int tmpRead;
            while ((tmpRead = is.read(b)) != -1) {
                fos.write(b, 0, tmpRead);
                currentRead = currentRead + tmpRead;
                // This is the truncated percentage of bytes read, so 512 of 2048 bytes gives 25.
                // The clamp below keeps the reported value from going down.
                long newProgress = (int) ((100 * currentRead / (float) fileSize));
                if (newProgress <= oldProgress) {
                    newProgress = oldProgress;
                }
                listener.onProgress(currentRead, fileSize, newProgress);
                oldProgress = newProgress;
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e);
            // An exception reaches the listener twice: here through onError, then through
            // onFailure with -1 in onPostExecute, unless closing the stream fails.
            return -1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A return in finally replaces any earlier return, so a failed flush or close
                // reports 5 even after a full copy or after an earlier error code.
                return 5;
            }
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (integer != 0) {
            listener.onFailure(integer);
        } else {
            listener.onSuccess();
        }
    }

    private static long getAvailableSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        long availableSpace = 0;
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long availableCount = statFs.getAvailableBlocks();
            // Free bytes are the available blocks times the block size, so 1000 blocks of 4096
            // bytes give 4,096,000.
            availableSpace = availableCount * blockSize;
        } catch (Exception ignore) {
        }

        return availableSpace;
    }
}
