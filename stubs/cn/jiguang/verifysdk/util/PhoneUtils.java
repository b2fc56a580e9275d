// Stand-in for the JVerification one-key-login SDK (not served by any registry): its phone number check: an 11-digit mainland
// China mobile number starting with 1.
package cn.jiguang.verifysdk.util;

import java.util.regex.Pattern;

public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
