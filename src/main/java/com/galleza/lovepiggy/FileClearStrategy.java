/*
 * Provides the orderings and the delete helper for clearing files: one comparator sorts by
 * modification time, the other by size with the largest first. deleteFile removes a single file
 * and logs when that fails. The two shared instances override nothing.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public abstract class FileClearStrategy {

    @VisibleForTesting
    static final Comparator<File> OLDEST_FIRST = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // Ascending last-modified time, so the oldest file sorts first.
            return Long.compare(file1.lastModified(), file2.lastModified());
        }
    };


    @VisibleForTesting
    static final Comparator<File> LARGEST_FIRST = Collections.reverseOrder(new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            return Long.compare(FileSizeHelper.getSize(file1), FileSizeHelper.getSize(file2));
        }
    });

    public static final FileClearStrategy defaultInstance = new FileClearStrategy() {

    };
    public static final FileClearStrategy secondInstance = new FileClearStrategy() {

    };



    public static void deleteFile(File file) {
        // A failed delete only logs; callers get no result and no exception.
        if (!file.delete()) {
            Log.w("ClearStrategy", "delete file failed, file:" + file);
        }
    }
}
