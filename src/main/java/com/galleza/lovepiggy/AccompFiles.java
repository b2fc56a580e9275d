/*
 * Derives the local file paths and the remote download URL for a track's audio from an AccoModel.
 * Every accessor checks hasAudio first and returns an empty string, or false, when the model, its
 * track or its audio is null. The local name is the decimal hashCode of the audio URL joined with
 * the track id. So the same URL and id always map to the same file, and the temporary file adds
 * ".tmp" to it.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

import java.io.File;

public class AccompFiles {
    public static String getAccompPath(AccoModel model) {
        if (!hasAudio(model)) return "";
        // The full local path is the directory from AppPaths plus the hash-based name. It is
        // empty when the model is incomplete.
        return getAccompDir() + getFileName(model);
    }

    /**
     * Same hash-based name as getAccompPath, but placed under the V2 directory.
     */
    public static String getAccompV2Path(AccoModel model) {
        if (!hasAudio(model)) return "";
        return getAccompV2Dir() + getFileName(model);
    }

    /**
     * Creates the directory when it is missing, ignoring whether mkdirs succeeds, and always
     * returns the absolute path with a trailing separator.
     */
    public static String getAccompV2Dir() {
        String path = AppPaths.accompV2Dir();
        File downldDir = new File(path);
        if (!downldDir.exists())
            downldDir.mkdirs();
        return downldDir.getAbsolutePath() + File.separator;
    }


    /**
     * Unlike getAccompV2Dir, this neither creates the directory nor appends a separator.
     */
    public static String getAccompDir() {
        return AppPaths.accompDir();
    }


    public static String getAccompTempPath(AccoModel model) {
        if (!hasAudio(model)) return "";
        String filePath = getAccompPath(model);
        if (TextUtils.isEmpty(filePath)) return "";
        return filePath + ".tmp";
    }

    public static String getFileName(AccoModel model) {
        if (!hasAudio(model)) return "";
        String url = getAudioUrl(model);
        // String.hashCode is an int and may be negative, so a name can look like "-1234567" and is
        // at most 11 characters.
        String md5Url = (url + model.track.id).hashCode() + "";
        return md5Url;
    }

    public static String getTempFileName(AccoModel model) {
        if (!hasAudio(model)) return "";
        return getFileName(model) + ".tmp";
    }

    public static String getDownloadUrl(AccoModel model) {
        if (!hasAudio(model)) return "";
        if (model.track.audio.has_full_url) return getAudioUrl(model);
        String rootUrl = ConfigUrl.BZ_MEDIAURL.getUrl();
        if (CharSequenceChecks.isEmpty(rootUrl)) return "";
        String audioUrl = getAudioUrl(model);
        if (TextUtils.isEmpty(audioUrl)) return "";
        String url = audioUrl;

        if (rootUrl.endsWith("/")) {
            // A path that is just "/" is kept whole, so it is appended after the root's own
            // trailing slash.
            if (audioUrl.startsWith("/") && audioUrl.length() > 1) {
                url = audioUrl.substring(1);
            }
            url = rootUrl + url;
        } else {
            if (audioUrl.startsWith("/")) {
                url = rootUrl + url;
            } else {
                url = rootUrl + File.separator + url;
            }

        }
        return url;
    }

    public static String getAudioUrl(AccoModel model) {
        if (!hasAudio(model)) return "";
        // Prefers new_url and falls back to url when CharSequenceChecks.isEmpty(new_url) is true.
        boolean useOldUrl = CharSequenceChecks.isEmpty(model.track.audio.new_url);
        return useOldUrl ? model.track.audio.url : model.track.audio.new_url;
    }

    /**
     * True exactly when getAudioUrl returns new_url.
     */
    public static boolean usesNewUrl(AccoModel model) {
        if (!hasAudio(model)) return false;
        boolean useOldUrl = CharSequenceChecks.isEmpty(model.track.audio.new_url);
        return !useOldUrl;
    }

    public static boolean hasAudio(AccoModel model) {
        return model != null && model.track != null && model.track.audio != null;
    }

    /**
     * True only when the final path exists and is a regular file; the ".tmp" file of a running
     * download does not count.
     */
    public static boolean isDownloaded(AccoModel model) {
        String filePath = AccompFiles.getAccompPath(model);
        if (TextUtils.isEmpty(filePath)) return false;
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }


}
