// Stand-in for the JVerification one-key-login SDK (not served by any registry): its symmetric cipher: AES (ECB, PKCS#5
// padding) of UTF-8 text under the UTF-8 bytes of the key, as Base64 without wrapping.
package cn.jiguang.verifysdk.sms.support;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String text, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
    }
}
