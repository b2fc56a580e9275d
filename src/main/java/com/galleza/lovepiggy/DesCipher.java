/*
 * Decrypts Base64-encoded DES ciphertext with a DES key that is itself passed as Base64 text. Each
 * call builds a fresh key and Cipher, so no state is shared between calls.
 */
package com.galleza.lovepiggy;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesCipher {
    /**
     * 根据指定des密码转换成Key
     *
     * @param desKey 原始DES密钥
     * @return 返回key
     */
    private static Key decodeDesKey(String desKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        // DESKeySpec needs at least 8 decoded bytes and uses the first 8; a shorter key throws
        // InvalidKeyException.
        byte[] bytesKey = Base64.decode(desKey, Base64.DEFAULT);
        DESKeySpec desKeySpec = new DESKeySpec(bytesKey);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
        Key key = secretKeyFactory.generateSecret(desKeySpec);
        return key;
    }


    public static String decrypt(String cipher, String password) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // "DES" with no mode or padding takes the provider's defaults, so the ciphertext must have
        // been made with the same transformation.
        Cipher cipherInstance = Cipher.getInstance("DES");
        cipherInstance.init(Cipher.DECRYPT_MODE, decodeDesKey(password));
        // The ciphertext is Base64-decoded and decrypted, the bytes are read in the platform
        // default charset, and trim strips leading and trailing whitespace and control characters.
        // A wrong key or corrupt input surfaces as BadPaddingException or
        // IllegalBlockSizeException.
        return new String(cipherInstance.doFinal(Base64.decode(cipher, Base64.DEFAULT)), Charset.defaultCharset()).trim();
    }
}
