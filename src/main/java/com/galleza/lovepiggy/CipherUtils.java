/*
 * Two unrelated static helpers with no shared state. The first rotates ASCII letters by ten
 * places, and decodeText uses it to turn a key string back. The second encrypts with RSA:
 * loadPublicKey turns Base64 text into a PublicKey, which is then passed to encryptRsa.
 */
package com.galleza.lovepiggy;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CipherUtils {

    // the byte array argument is not used
    public static String decodeText(String key, byte[] data) {
        try {
            // The text is encoded to UTF-8 bytes and rebuilt with the platform default charset,
            // then every letter is moved ten places backwards.
            return shift(new String(key.getBytes("UTF-8")), false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    // shifts ASCII letters by 10 positions, forwards when unshift is true, backwards otherwise
    public static String shift(String cypher, boolean unshift) {
        int tmp = 0;
        int len = cypher.length();
        // With tmp at zero the buffer is exactly len long, and the substring below returns every
        // mapped character in order.
        char[] str = new char[len + tmp];
        char[] ch = cypher.toCharArray();
        for (int i = 0; i < len; i++) {
            str[i + tmp] = shiftChar(ch[i], unshift);
        }
        return String.valueOf(str).substring(tmp, len + tmp);
    }

    /**
     * Maps one character. Characters outside a-z and A-Z, including digits and non-ASCII letters,
     * come back unchanged.
     */
    private static char shiftChar(char c, boolean unshift) {
        final boolean isLower = c >= 'a' && c <= 'z';
        final boolean isUpper = c >= 'A' && c <= 'Z';
        if (isLower || isUpper) {
            int result = 0;
            int shift = unshift ? 10 : -10;
            if (isLower) {
                // Adding 26 keeps the left operand of % non-negative, because Java's remainder
                // takes the sign of the dividend. Backwards from 'c': 2 - 10 + 26 = 18, which
                // gives 's'. Forwards from 'x': 23 + 10 + 26 = 59, and 59 % 26 = 7, which gives
                // 'h'.
                result = 'a' + ((int) c - 'a' + shift + 26) % 26;
            } else if (isUpper) {
                result = 'A' + ((int) c - 'A' + shift + 26) % 26;
            }
            return (char) result;
        }
        return c;
    }

    //使用公钥进行RSA加密，失败时返回null
    public static byte[] encryptRsa(byte[] msg, PublicKey publicKey) {
        byte[] result = null;
        try {
            // With PKCS#1 v1.5 padding the message can be at most the key's byte length minus 11.
            // A longer msg makes doFinal throw, and the catch turns that into a null result.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从字符串中加载公钥
     * @param pem
     *            公钥字符串
     * @throws Exception
     *             加载公钥时产生的异常
     */
    public static PublicKey loadPublicKey(String pem) throws Exception {
        try {
            // After decoding, the bytes must be a DER-encoded X.509 SubjectPublicKeyInfo for the
            // key spec below to accept them.
            byte[] buffer = Base64Utils.decode(pem, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

}
