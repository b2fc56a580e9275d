package com.galleza.lovepiggy;

import java.io.IOException;

/**
 * Unpacks a zip file into a directory, handed on to ZipExtractor.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static boolean unzip(String zipPath, String outDir) throws IOException {
        return ZipExtractor.unzip(zipPath, outDir);
    }
}
