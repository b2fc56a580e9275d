package com.galleza.lovepiggy;

import java.nio.charset.Charset;

/**
 * The character set the app encodes text with.
 */
public final class Encodings {

    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private Encodings() {
    }
}
