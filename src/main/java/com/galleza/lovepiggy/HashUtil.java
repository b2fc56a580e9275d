/*
 * Computes a SHA-256 digest of the app id, channel and current time in milliseconds, joined as
 * UTF-8 text, and hands the digest and that timestamp to a callback. A NoSuchAlgorithmException
 * from the digest lookup reaches the caller.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtil {

    public static void generateHash(String appId, String channel,HashCallback channelHashCallback) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        String data;
        // The clock is read once, so the timestamp reported to the callback is the same one that
        // was hashed; for example, appId "a", channel "b" and time 1000 hash the text "ab1000".
        long timestamp = System.currentTimeMillis();
        StringBuilder total = new StringBuilder();
        total.append(appId).append(channel).append(timestamp);
        data = total.toString();
        try {
            byte[] dataBytes = data.getBytes("UTF-8");
            byte[] hash = digest.digest(dataBytes);
            // A null callback is allowed; the digest is then computed and dropped.
            if (channelHashCallback!=null){
                channelHashCallback.onHashGenerated(timestamp,hash);
            }
        } catch (UnsupportedEncodingException e) {
            Log.w("Generator", "getHmac(): UnsupportedEncodingException: Exception when writing the log file.");
        }
    }

    public interface HashCallback{
        public void onHashGenerated(long timeStamp, byte[] hash);
    }

}
