/*
 * Maps a resource URL to a file in the effects directory and returns it as a CallObservable,
 * downloading it first if the file is missing. getResourcePath and buildDownloadParam both use
 * getRootDir and getFileName, so the download targets the same path that is checked. Every path
 * lookup also tries to create the root directory.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;

import java.io.File;

public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    private ResourceCache() {
    }

    public CallObservable<File> getResourceFile(String url) {
        IKLog.d("getResourceFile: " + url);
        final String resPath = getResourcePath(url);
        File file = new File(resPath);
        if (file.exists()) {
            return CallObservable.justValue(file);
        }

        IKLog.d("getResourceFile - from net");
        // The download's own result is dropped; the emitted File is rebuilt from resPath. Work is
        // subscribed on the io scheduler, and results are observed on the main thread.
        return loadFromNet(url).mapEach(target -> new File(resPath))
                .subscribeOnScheduler(AppSchedulers.io())
                .observeOnScheduler(MainThreadScheduler.mainThread());
    }

    public String getResourcePath(String url) {
        // The two parts are joined with no separator, so the path is right only if the root dir
        // string already ends with one.
        return getRootDir() + getFileName(url);
    }

    private CallObservable<getTintListForDrawableRes> loadFromNet(String url) {
        IKLog.d("loadFromNet: " + url);
        final ResourceCache cache = this;
        return CallObservable.justValue(url)
                .mapEach(url1 -> cache.buildDownloadParam(url1))
                .peekEach(param -> getTintModeForDrawableRes.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(param));
    }

    private static String getFileName(String url) {
        // A null or empty URL gives an empty name, which leaves the path equal to the root dir.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // For http URLs, the text after the last slash, minus its extension, is used. A URL ending
        // in /a/effect.zip gives effect, and one ending in host.com/a/res gives res.
        if (url.startsWith("http")) {
            int slashIdx = url.lastIndexOf("/");
            int dotIdx = url.lastIndexOf(".");
            // a dot before the last slash belongs to the host or a folder, not to the file name
            if (dotIdx == -1 || dotIdx < slashIdx) {
                dotIdx = url.length();
            }
            return url.substring(slashIdx + 1, dotIdx);
        } else {
            // For other strings only the extension is cut and any folders are kept; for example,
            // a.b.png gives a.b.
            int dotIdx = url.lastIndexOf(".");
            if (dotIdx == -1) {
                dotIdx = url.length();
            }
            return url.substring(0, dotIdx);
        }
    }

    @NonNull
    private ReqDonwloadParam buildDownloadParam(String url) {
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        param.folder = getRootDir();
        param.fileName = getFileName(url);
        return param;
    }

    private static String getRootDir() {
        return ensureDir(AppPaths.effectsDir());
    }

    private static String ensureDir(String dirPath) {
        makeDirs(dirPath);
        return dirPath;
    }

    /**
     * mkdirs is tried up to five times: count runs 1 to 5 before ++count reaches 6 and breaks.
     * ensureDir does not use the returned flag.
     */
    private static boolean makeDirs(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            File file = new File(dirPath);
            if (file.exists()) {
                return true;
            }

            int count = 1;
            while (true) {
                if (file.mkdirs()) {
                    return true;
                }

                if (++count > 5) {
                    break;
                }
            }
        }

        return false;
    }
}
