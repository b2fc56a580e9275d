/*
 * Loads the china.json asset, reads it fully as text and parses it with ModelJson into a
 * ChinaModel. The result is cached in a static volatile field, so later calls return the same
 * object without rereading the asset. If opening, reading or parsing throws, the exception reaches
 * the caller and the cache stays empty, so the next call tries again.
 */
package com.galleza.lovepiggy;

import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class ChinaDataLoader {

    private static final Object LOCK = new Object();
    private static volatile ChinaModel cachedModel;

    /**
     * Reads in 2048-char chunks until read returns -1, so an empty stream yields an empty string;
     * bytes are decoded with the platform default charset, and the reader goes to
     * QuietCloser.closeQuietly even when reading throws.
     */
    private static String readStream(final InputStream stream) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            final char[] buffer = new char[2048];
            final StringWriter writer = new StringWriter(2048);
            for (; ;) {
                final int count = reader.read(buffer);
                if (count == -1) {
                    break;
                }
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            QuietCloser.closeQuietly(reader);
        }
    }

    @WorkerThread
    public static ChinaModel getChinaModel() throws IOException {
        synchronized (LOCK) {
            if (cachedModel != null) {
                return cachedModel;
            }
        }
        // Only the cache check and the store hold LOCK; reading and parsing run outside it, so two
        // first calls made together may both parse, and the later store replaces the earlier one.
        final String json = readStream(ApplicationContextHolder.getResources().getAssets().open("china.json"));
        final ChinaModel chinaModel = ModelJson.fromJson(json, ChinaModel.class);
        synchronized (LOCK) {
            return (cachedModel = chinaModel);
        }
    }
}
