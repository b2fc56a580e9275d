/*
 * Serializable description of a download request, plus static helpers that turn a method string
 * into a request object and back.
 */
package com.quavatro.cyvozo.network.download;

import com.galleza.lovepiggy.AppCompatProgressBarHelper;
import com.galleza.lovepiggy.tileify;
import com.quavatro.cyvozo.network.cache.CacheMode;
import com.quavatro.cyvozo.network.http.HttpHeaders;
import com.quavatro.cyvozo.network.http.HttpParams;

import java.io.Serializable;

public class DownloadRequest implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6883956320373276785L;
    public HttpParams params;
    public HttpHeaders headers;
    public String url;
    public String method;

    public CacheMode cacheMode;
    public String cacheKey;
    public long cacheTime;

    /**
     * 判断是否为get方式
     */
    public static String getMethod(AppCompatProgressBarHelper request) {
        // Any other request type, or null, gives the empty string.
        if (request instanceof tileify) {
            return "get";
        } else {
            return "";
        }
    }

    public static AppCompatProgressBarHelper createRequest(String url, String method) {
        AppCompatProgressBarHelper updateRequest = null;

        // Only the exact lowercase "get" makes a tileify; any other method returns null, and a
        // null method throws NullPointerException. As a round trip, createRequest(url, "get")
        // followed by getMethod gives "get".
        if (method.equals("get")) {
            updateRequest = new tileify(url);
        }
        return updateRequest;
    }

}
