/*
 * Sizes a buffer from the file length, fills it with repeated reads, and decodes as much as was
 * read.
 */
package com.galleza.lovepiggy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole text file (UTF-8).
 */
public final class FileTextReader {

    private FileTextReader() {
    }

    public static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The length is read once, so bytes added after this point are not read.
            byte[] buffer = new byte[(int) file.length()];
            int offset = 0;
            int n;
            // A read may return fewer bytes than asked for, so the loop runs until the buffer is
            // full or the stream ends.
            while (offset < buffer.length && (n = in.read(buffer, offset, buffer.length - offset)) > 0) {
                offset += n;
            }
            return new String(buffer, 0, offset, StandardCharsets.UTF_8);
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }
}
