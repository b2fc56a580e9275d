package com.galleza.lovepiggy;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public-key encryption (PKCS#1 padding) of the connection's handshake.
 */
public final class RsaCipher {

    private RsaCipher() {
    }

    /**
     * The key text to use for data: the stored key without whitespace.
     */
    public static String buildKeyBlock(String publicKey, byte[] data) {
        return publicKey == null ? "" : publicKey.replaceAll("\\s", "");
    }

    /**
     * Parses a base64 X.509 public key.
     */
    public static PublicKey parseKey(String keyBlock) throws GeneralSecurityException {
        byte[] encoded;
        try {
            encoded = Base64.decode(keyBlock, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("bad key", e);
        }
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static byte[] applyCipher(byte[] data, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
