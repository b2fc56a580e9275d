/*
 * Joins two strings, a '?', and the filtered parameters as key=value pairs separated by '&'. It
 * then signs the whole string with SignUtil and returns the signed result. On any exception, it
 * logs the message and returns null.
 */
package com.galleza.lovepiggy;

import java.util.Map;
import java.util.TreeMap;

/**
 *  签名url拼接
 */
public class SignedUrlBuilder extends SdkBase {
    private static final String TAG = "com.sdk.base.framework.f.j.a";
    private static boolean debugEnabled = SdkConfig.DEBUG;


    public static String buildUrl(String str, String str2, TreeMap<String, Object> treeMap) {
        String str3 = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(str);
            stringBuffer.append(str2);
            stringBuffer.append('?');
            // A TreeMap iterates keys in ascending order, so the same parameters always produce
            // the same string to sign.
            for (Map.Entry next : treeMap.entrySet()) {
                String str4 = (String) next.getKey();
                String str5 = next.getValue() + "";
                // Skips null, empty or "null" values and the keys sign, file or any key starting
                // with an underscore.
                if (!(next.getValue() == null || str5.length() <= 0 || "null".equals(str5) || "sign".equals(str4) || str4.startsWith("_") || "file".equals(str4))) {
                    stringBuffer.append(str4);
                    stringBuffer.append('=');
                    stringBuffer.append(next.getValue());
                    stringBuffer.append('&');
                }
            }
            // Drops the trailing '&'. For example, "h", "/p" and {a=1, b=null} give "h/p?a=1". If
            // no pair is kept, the string ends in '?', which is left in place.
            if (stringBuffer.charAt(stringBuffer.length() - 1) == '&') {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            str3 = SignUtil.sign(stringBuffer.toString());
        } catch (Exception e) {
            SdkLog.e(TAG, e.getMessage(), Boolean.valueOf(debugEnabled));
        }
        return str3;
    }
}
