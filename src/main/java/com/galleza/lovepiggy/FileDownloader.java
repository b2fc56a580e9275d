/*
 * Downloads an HTTP resource to a file in one of two ways: as a cached fetch that emits the file
 * through RxJava, or as a lower-level copy from a connection that is already open. The cached path
 * names its file by hashing the URL. It streams into a per-thread part file through the static
 * copy method, then renames that file into place. The copy method reports progress and can resume
 * by appending.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    /**
     * Told the total and the bytes written so far; returning false stops the download.
     */
    public interface ProgressListener {
        boolean onProgress(long total, long current, boolean done);
    }

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads url on the io scheduler into the app's cache ("download/" + md5 of the url) and
     * emits the file; a file already there is emitted without downloading again.
     */
    public Observable<File> download(String url) {
        return Observable.fromCallable(() -> {
            // Equal URLs map to the same cache file, so a later call for a URL already fetched
            // finds it here.
            File target = new File(new File(AppResources.getContext().getCacheDir(), "download"), md5(url));
            // A zero-length target counts as not downloaded and is fetched again.
            if (target.exists() && target.length() > 0) {
                return target;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = connection.getResponseCode();
                // Any status but 200 fails the Observable with this IOException, which reaches
                // subscribers through onError.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("download " + url + " failed, http " + code);
                }
                // The thread id in the part name gives concurrent downloads of the same URL
                // separate temporary files. No listener and no rename are requested, and overwrite
                // mode starts the part file empty.
                File part = download(connection, null, target.getPath() + "." + Thread.currentThread().getId() + ".part", false, null);
                // The target is created only by renaming a finished copy, so the size check above
                // does not see a half-written file from this path.
                if (part == null || !part.renameTo(target)) {
                    throw new IOException("download " + url + " failed");
                }
                return target;
            } finally {
                // Runs on success and on every throw, after the stream copy has closed its
                // streams.
                connection.disconnect();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Hex form of the MD5 digest of the URL's UTF-8 bytes, used only as a file name.
     */
    private static String md5(String text) {
        try {
            return HexUtils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies the connection's body into path and returns the file, renamed to newName when one is
     * given. Returns null when connection is null or path is empty. With appendMode the existing
     * file length becomes the starting offset, so resumed bytes are counted on top of it. A
     * listener returning false ends the copy early, and the partly written file is returned
     * without renaming.
     */
    public static File download(HttpURLConnection connection, ProgressListener listener, String path, boolean appendMode, String newName) throws IOException {
        if (null != connection && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                File directory = file.getParentFile();
                // The parent directory is created first. If mkdirs fails, the file is not created
                // here and opening the stream below throws.
                if (directory.exists() || directory.mkdirs()) {
                    file.createNewFile();
                }
            }
            BufferedOutputStream bufferedOutputStream = null;
            BufferedInputStream bufferedInputStream = null;
            FileOutputStream fileOutputStream;
            try {
                long downloadThreshold = 0L;
                if (appendMode) {
                    downloadThreshold = file.length();
                    fileOutputStream = new FileOutputStream(path, true);
                } else {
                    fileOutputStream = new FileOutputStream(path);
                }
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                // getContentLength is -1 when the server sends no length. Example: 1000 bytes
                // already on disk in append mode and a 500-byte body give a total of 1500, with
                // progress starting at 1000.
                int fileLength = connection.getContentLength();
                long length = fileLength + downloadThreshold;
                bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                // The listener sees the starting offset before any byte is read and can cancel
                // right away.
                if (null != listener && !listener.onProgress(length, downloadThreshold, false)) {
                    return file;
                }
                byte[] buffer = new byte[4096];
                while (true) {
                    int readedBytes = bufferedInputStream.read(buffer);
                    if (readedBytes == -1) {
                        break;
                    }
                    bufferedOutputStream.write(buffer, 0, readedBytes);
                    downloadThreshold += readedBytes;
                    // Checked after each chunk of up to 4096 bytes, so a cancel keeps only the
                    // chunks already written.
                    if (null != listener && !listener.onProgress(length, downloadThreshold, false)) {
                        return file;
                    }
                }
                bufferedOutputStream.flush();
                // The done report is made only when the stream reached its end, never after a
                // cancel.
                if (null != listener) {
                    listener.onProgress(length, downloadThreshold, true);
                }
            } catch (Throwable e) {
                // The exception is printed and rethrown unchanged, and the finally block still
                // closes both streams.
                e.printStackTrace();
                throw e;
            } finally {
                if (null != bufferedInputStream) {
                    try {
                        bufferedInputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            if (file.exists() && !TextUtils.isEmpty(newName)) {
                File targetFile = new File(file.getParent(), newName);
                // While newName is taken in the same directory, a name prefixed with the current
                // millisecond time is tried until one is free. A failed rename returns the file
                // under its old name.
                while (targetFile.exists()) {
                    targetFile = new File(file.getParent(), System.currentTimeMillis() + newName);
                }
                if (file.renameTo(targetFile)) {
                    return targetFile;
                }
            }
            return file;
        }

        return null;
    }

}
