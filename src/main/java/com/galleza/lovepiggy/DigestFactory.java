package com.galleza.lovepiggy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The digest that names the task-id records: MD5. */
public class DigestFactory {

    public static MessageDigest create() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
