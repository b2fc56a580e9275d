/*
 * Builds a Basic authorization value: username and password are joined by a colon, passed through
 * f.a with the charset, and prefixed with "Basic ".
 */
package com.galleza.lovepiggy;

import com.webank.mbank.a.f;

import java.nio.charset.Charset;

public final class BasicAuth {
    public static String encode(String username, String password) {
        return encode(username, password, Charsets.DEFAULT);
    }

    public static String encode(String username, String password, Charset charset) {
        return "Basic " + f.a(username + ":" + password, charset).b();
    }
}
