/*
 * Turns a text form of an X.509-encoded RSA public key into a PublicKey. The text is decoded by
 * Base64TextDecoder and then passed to the RSA KeyFactory. Any failure is logged and returns null.
 */
package com.galleza.lovepiggy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * 提供了公钥解析的功能
 */

public class RsaKeyParser {
    private static final String TAG = "a";
    private static Boolean DEBUG = LogConfig.DEBUG;

    /**
     * 解析公钥字符串
     * @param publicKey 公钥字符串
     * @return 公钥对象，解析失败时返回null
     */
    public static PublicKey parsePublicKey(String publicKey) {
        try {
            TextDecoder base64Decoder = new Base64TextDecoder();
            byte [] byteArray = new byte[publicKey.length()];
            // String.getBytes(int,int,byte[],int) keeps only the low byte of each char, one byte
            // per char, hence the array sized to length(). The input must therefore be plain ASCII
            // text.
            publicKey.getBytes(0, publicKey.length(), byteArray, 0);
            ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            base64Decoder.decode(bais, baos);
            byte[] decryptedBytes = baos.toByteArray();
            // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, or
            // generatePublic throws.
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decryptedBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(x509KeySpec);
        } catch (Exception e) {
            // Every failure lands here, including a NullPointerException from a null publicKey.
            // The method then returns null.
            LogUtil.e(TAG, e.toString(), DEBUG);
        }
        return null;
    }
}
