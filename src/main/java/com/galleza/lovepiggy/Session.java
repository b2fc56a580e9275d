package com.galleza.lovepiggy;

import java.util.UUID;

/**
 * A session of the app with the server. A login request takes the time it is made and a one-time
 * random text from here.
 */
public class Session {

    /** The current time in seconds, as text. */
    public static String timestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A random text used once. */
    public static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
