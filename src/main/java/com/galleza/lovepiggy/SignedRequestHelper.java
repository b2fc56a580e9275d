/*
 * Builds query strings and request signatures for signed HTTP calls. appendParams appends
 * URL-encoded parameters from several maps to a URL, and getQuery cuts out the text after the
 * first '?'. sign takes the MD5 of the body, joins it with host, method, path and date, and
 * returns the Base64 HMAC-SHA1 of that text keyed by the secret. No state is kept, so each result
 * depends only on the arguments.
 */
package com.galleza.lovepiggy;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 需要加签名的http请求
 */

public class SignedRequestHelper {

    public static SignedRequestHelper newInstance() {
        synchronized (SignedRequestHelper.class) {
            return new SignedRequestHelper();
        }
    }

    public String appendParams(String url, Map<String, Object>... paramsPackage) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalAccessError("URL为空");
        }
        StringBuffer buffer = new StringBuffer();
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameterNames().size() != 0) {
            buffer.append(url + "&");
        } else {
            if (url.charAt(url.length() - 1) != '?') {
                buffer.append(url + "?");
            } else {
                buffer.append(url);
            }
        }
        if (paramsPackage != null) {
            Map<String, Object> tmp = null;
            for (int i = 0; i < paramsPackage.length; i++) {
                tmp = paramsPackage[i];
                if (tmp != null && tmp.size() > 0) {
                    for (Map.Entry<String, Object> entry : tmp.entrySet()) {
                        if (entry.getValue() == null) {
                            continue;
                        }
                        String key = entry.getKey();  //参数名
                        String value = entry.getValue().toString();   //参数值
                        // '&' is added unless the buffer still ends with '?', so the first
                        // parameter after a bare '?' gets no separator.
                        int loc = buffer.lastIndexOf("?");
                        if (loc != buffer.length() - 1) {
                            buffer.append("&");
                        }
                        try {
                            // Only the value is encoded; the key is appended as given.
                            buffer.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
        return buffer.toString();
    }


    /**
     * Returns "" for an empty URL or one without '?'. Later '?' characters stay in the result, so
     * "a?b=1?c" gives "b=1?c".
     */
    public static String getQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int start = url.indexOf("?");
        String query = "";
        if (start != -1) {
            query = url.substring(start + 1);
        }
        return query;
    }


    /**
     * An empty host, method, path, date or secret yields "". An empty payload only leaves its line
     * blank in the signed text.
     */
    public static String sign(String host, String payload, String method, String path, String date, String secret) {
        if (TextUtils.isEmpty(host) ||
                TextUtils.isEmpty(method) ||
                TextUtils.isEmpty(path) ||
                TextUtils.isEmpty(date) ||
                TextUtils.isEmpty(secret)) {
            return "";
        }
        String payloadMD5 = "";
        if (!TextUtils.isEmpty(payload)) {
            // Base64.DEFAULT wraps lines and ends with a newline, so whitespace and '*' are
            // stripped before the digest is joined in.
            payloadMD5 = Base64.encodeToString(md5(payload.getBytes()), Base64.DEFAULT)
                    .replaceAll("[\\s*\t\n\r]", "");
        }
        String sb = host + "\n" + payloadMD5 + "\n" +
                method.toUpperCase() + "\n" + path + "\n" + date;
        String result = hmacSha1(sb.getBytes(), secret.getBytes());
        if (!TextUtils.isEmpty(result)) {
            result = result.replaceAll("[\\s*\t\n\r]", "");
        }
        return result;
    }


    /**
     * If MD5 is unavailable, the input is returned unchanged, so the signature then covers the raw
     * payload bytes.
     */
    private static byte[] md5(byte[] source) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source);
            return messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * Returns "" when HmacSHA1 or the key is rejected. Otherwise the Base64 text still ends with a
     * newline, which sign removes.
     */
    private static String hmacSha1(byte[] source, byte[] secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(secret, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            byte[] sign = mac.doFinal(source);
            String signBase64Str = Base64.encodeToString(sign, Base64.DEFAULT);
            return signBase64Str;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return "";
    }
}
