package com.galleza.lovepiggy;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求Header工具类
 */
public class HeaderUtils {

    /**
     * Returns null for an empty url. The header "ast"="1" is returned only for serviceinfo/info
     * urls or when an is true; otherwise null.
     */
    public static Map<String, String> buildHeaders(String url, boolean an) {

        if (StringHelper.isEmpty(url)) {
            return null;
        }

        if (url.contains("serviceinfo/info")) {
            Map<String, String> headers = new HashMap<>();
            headers.put("ast", "1");
            return headers;
        }

        if (an) {
            Map<String, String> headers = new HashMap<>();
            headers.put("ast", "1");
            return headers;
        }

        return null;
    }

    /**
     * Same rule as buildHeaders, added as a query parameter. It always appends "&", so the url
     * should already carry a query string.
     */
    public static String appendAstParam(String url, boolean an) {

        if (StringHelper.isEmpty(url)) {
            return url;
        }

        if (url.contains("serviceinfo/info")) {
            return url + "&ast=1";
        }

        if (an) {
            return url + "&ast=1";
        }

        return url;
    }

    public static boolean isHttps(String url) {
        if (StringHelper.isEmpty(url)) {
            return false;
        }

        return url.toLowerCase().startsWith("https");
    }

    /**
     * Whether the url goes to the service-info host, whose requests carry the "ast" mark.
     */
    public static boolean sign(String url) {
        return !StringHelper.isEmpty(url) && url.contains("serviceinfo");
    }

    /** The common params of a request; the same rule as buildHeaders. */
    public static Map<String, String> addCommonParams(String url, boolean an) {
        return buildHeaders(url, an);
    }

    /** The url with the "ast" mark when it needs it; the same rule as appendAstParam. */
    public static String withSign(String url, boolean an) {
        return appendAstParam(url, an);
    }

}
