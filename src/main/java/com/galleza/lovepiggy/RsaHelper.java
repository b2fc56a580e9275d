package com.galleza.lovepiggy;

import java.io.InputStream;
import java.security.PublicKey;

/**
 * RSA encryption of the phone number with the app's public key (RsaUtil).
 */
public final class RsaHelper {

    private RsaHelper() {
    }

    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        return RsaUtil.loadPublicKey(in);
    }

    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        return RsaUtil.encrypt(data, key);
    }
}
