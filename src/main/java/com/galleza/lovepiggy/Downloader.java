package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Downloads a request's address into its folder under its file name (written through
 * {@link FileDownloader}, first as a ".part" file), on the io scheduler. A failed download gives a
 * result that did not succeed rather than an error.
 */
public final class Downloader {
    private Downloader() {
    }

    public static Observable<DownloadResult> download(final ReqDonwloadParam param) {
        return Observable.fromCallable(() -> new DownloadResult(param, fetch(param)))
                .subscribeOn(Schedulers.io());
    }

    private static boolean fetch(ReqDonwloadParam param) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(param.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File target = new File(param.folder, param.fileName);
            File written = FileDownloader.download(connection, null, target.getPath() + "." + Thread.currentThread().getId() + ".part", false, param.fileName);
            return written != null && target.exists();
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
