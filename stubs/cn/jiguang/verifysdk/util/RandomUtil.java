// Stand-in for the JVerification one-key-login SDK (not served by any registry): its random string maker (letters and digits,
// from SecureRandom).
package cn.jiguang.verifysdk.util;

import java.security.SecureRandom;

public class RandomUtil {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }
}
