package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Local JSON caches in the app's files directory: a content cache per type (per user) and the
 * downloaded accompaniment list.
 */
public final class JsonFileCache {
    private static final Gson GSON = new Gson();

    private JsonFileCache() {
    }

    private static File baseDir() {
        Context context = ApplicationContextHolder.getAppContext();
        return new File(context.getFilesDir(), "cache");
    }

    /** Path of the content cache of type, under the current user's directory. */
    public static String contentCachePath(int type) {
        return new File(new File(baseDir(), String.valueOf(Math.max(0, UserSession.getInstance().getUid()))), "content_" + type).getPath();
    }

    /** Path of the cached accompaniment list. */
    public static String accompanyListPath() {
        return new File(baseDir(), "accompany_list.json").getPath();
    }

    /** The object of the given class stored at path, null when missing or unreadable. */
    public static <T> T readJson(String path, Class<T> type) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new FileReader(path);
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            return null;
        } finally {
            QuietCloser.closeQuietly(reader);
        }
    }

    /** Stores value at path as JSON, replacing what was there; returns whether it was written. */
    public static boolean writeJson(String path, Object value) {
        if (TextUtils.isEmpty(path) || value == null || !CacheFileUtils.createFileIfMissing(path)) {
            return false;
        }
        Writer writer = null;
        try {
            writer = new FileWriter(path, false);
            GSON.toJson(value, writer);
            writer.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            QuietCloser.closeQuietly(writer);
        }
    }
}
