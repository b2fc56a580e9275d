package com.galleza.lovepiggy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpUtils {
    /**
     * Returns null for a null connection; otherwise reads the whole body into memory in 4 KB
     * chunks. For status 400 or above, getInputStream throws IOException.
     */
    public static byte[] readBytes(HttpURLConnection connection) throws IOException {
        if (connection == null) return null;
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
        return out.toByteArray();
    }
}
