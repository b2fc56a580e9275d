// Stand-in for the WeBank cloud OCR SDK (not served by any registry): its obfuscated immutable byte string: a(text,
// charset) encodes text, b() gives standard Base64 without line breaks.
package com.webank.mbank.a;

import android.util.Base64;

import java.nio.charset.Charset;

public final class f {
    private final byte[] data;

    private f(byte[] data) {
        this.data = data;
    }

    public static f a(String text, Charset charset) {
        return new f(text.getBytes(charset));
    }

    public String b() {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
