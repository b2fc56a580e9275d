package com.galleza.lovepiggy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;

/**
 * RSA public-key encryption of login and payment secrets. The key comes as PEM text (from an
 * asset stream or a string); CipherUtils does the work.
 */
public final class RsaUtil {

    private RsaUtil() {
    }

    /**
     * Reads a PEM public key; the BEGIN/END lines and line breaks are dropped.
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return parsePublicKey(new String(bos.toByteArray(), Charset.forName("UTF-8")));
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static PublicKey parsePublicKey(String pem) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String line : pem.split("\r?\n")) {
            if (line.startsWith("-----")) {
                continue;
            }
            sb.append(line.trim());
        }
        return CipherUtils.loadPublicKey(sb.toString());
    }

    /**
     * Encrypted bytes; throws when encryption fails.
     */
    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        byte[] out = CipherUtils.encryptRsa(data, key);
        if (out == null) {
            throw new Exception("rsa encrypt failed");
        }
        return out;
    }

    /**
     * Base64 text of the UTF-8 bytes of the text, encrypted.
     */
    public static String encrypt(String text, PublicKey key) throws Exception {
        return Base64Util.encode(encrypt(text.getBytes(Charset.forName("UTF-8")), key));
    }
}
