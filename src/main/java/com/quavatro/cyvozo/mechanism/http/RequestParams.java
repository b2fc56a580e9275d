/*
 * Describes one HTTP request: a base URL, a method (GET 0 or POST 1), a connect timeout, and an
 * entity class and cache settings fixed at construction, plus a mutable parameter set kept in an
 * HttpParams. The addParam overloads fill that set, and get, replace and contain look keys up
 * through its JSON object. getUrl appends the parameters to the base URL as an encoded query
 * string for GET only. buildUrl first appends the common atom parameters from TrackerAtomManager
 * when they are enabled, then the request parameters for GET. For other methods the parameters
 * stay out of the URL and can be read with transToJson or transParamsToJson.
 */
package com.quavatro.cyvozo.mechanism.http;

import android.text.TextUtils;

import com.galleza.lovepiggy.CharSequenceChecks;
import com.quavatro.cyvozo.atom.HttpParams;
import com.quavatro.cyvozo.tracker.TrackerAtomManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestParams implements Serializable {
    private static final long serialVersionUID = 6363324205016433945L;

    public static final int GET = 0;
    public static final int POST = 1;

    /**
     * getUrl and buildUrl compare this with the literal 0, which equals GET.
     */
    private int mMethod = GET;
    private int mConnectTimeout;

    private final String mUrl;
    /**
     * The only parameter store; every add, lookup, URL builder and JSON export goes through it.
     */
    private HttpParams mHttpParams = new HttpParams();
    private final Class<?> mEntityClass;
    private final boolean mIsNeedCache;
    private final long mCacheTime;

    private final boolean mIsNeedAtomParams;// 是否添加公参

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    /**
     * Each constructor without cache arguments disables caching with a cache time of 0, and only
     * the constructors taking a boolean can turn atom parameters off.
     */
    public RequestParams(String url) {
        this.mUrl = url;
        this.mEntityClass = null;
        this.mIsNeedCache = false;
        this.mCacheTime = 0;
        mIsNeedAtomParams = true;
    }

    public RequestParams(String url, Class<?> entityClass) {
        this.mUrl = url;
        this.mEntityClass = entityClass;
        this.mIsNeedCache = false;
        this.mCacheTime = 0;
        mIsNeedAtomParams = true;
    }

    public RequestParams(String url, boolean isNeedAtomParams) {
        this.mUrl = url;
        this.mEntityClass = null;
        this.mIsNeedCache = false;
        this.mCacheTime = 0;
        mIsNeedAtomParams = isNeedAtomParams;
    }

    public RequestParams(String url, Class<?> entityClass, boolean isNeedAtomParams) {
        this.mUrl = url;
        this.mEntityClass = entityClass;
        this.mIsNeedCache = false;
        this.mCacheTime = 0;
        mIsNeedAtomParams = isNeedAtomParams;
    }

    public RequestParams(String url, Class<?> entityClass, boolean isNeedCache, long cacheTime) {
        this.mUrl = url;
        this.mEntityClass = entityClass;
        this.mIsNeedCache = isNeedCache;
        this.mCacheTime = cacheTime;
        this.mIsNeedAtomParams = true;
    }

    public int getMethod() {
        return mMethod;
    }

    public Class<?> getEntityClass() {
        return mEntityClass;
    }

    public boolean isNeedCache() {
        return mIsNeedCache;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public boolean isNeedAtomParams() {
        return mIsNeedAtomParams;
    }

    public HttpParams getHttpParams() {
        return mHttpParams;
    }

    private static final String UTF_8 = "UTF-8";

    /**
     * 把已有参数加入
     */
    public RequestParams addParam(HttpParams params) {
        // Copies each top-level key using its optString form, so numbers and nested JSON arrive as
        // strings; if an exception occurs, it is printed and keys copied before it stay added.
        try {
            JSONObject mJsonParam = params.getJsonObj();
            // 取出json
            if (mJsonParam != null) {
                Iterator<?> it = mJsonParam.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = mJsonParam.optString(key);

                    addParam(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public void addParam(String key, String value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, int value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, long value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, boolean value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, JSONArray value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, JSONObject value) {
        mHttpParams.put(key, value);
    }

    /**
     * 取出该key 的值
     */
    public String get(String key) {
        try {
            // If the lookup throws, including a NullPointerException from toString on a missing
            // value, the exception is printed and null is returned.
            return mHttpParams.get(key).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 用新值覆盖原来的值
     */
    public void replace(String key, String value) {
        // Only overwrites keys that already exist, so replacing an absent key does nothing; a null
        // iterator throws inside the try and is only printed.
        try {
            Iterator<?> it = getIterator();
            while (it.hasNext()) {
                String temp = (String) it.next();
                if (temp.equals(key)) {
                    mHttpParams.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否包含该key值
     */
    public boolean contain(String key) {
        // A linear scan over the keys; when there is no JSON object the null iterator throws,
        // which is caught, so the result is false.
        try {
            Iterator<?> it = getIterator();
            while (it.hasNext()) {
                String temp = (String) it.next();
                if (temp.equals(key)) {
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 取出其key
     */
    public Iterator<String> getIterator() {
        if (getJSONObject() != null) {
            return getJSONObject().keys();
        }

        return null;
    }

    public JSONObject getJSONObject() {
        return mHttpParams.getJsonObj();
    }

    /**
     * @return 组织url最终的请求体
     */
    public String getUrl() {
        // A null or empty base URL is returned unchanged.
        if (CharSequenceChecks.isEmpty(mUrl)) {
            return mUrl;
        }

        Iterator<?> it = getIterator();
        if (it == null) {
            return mUrl;
        }

        JSONObject mJsonObj;

        // Any method other than 0 (GET) gets the base URL without parameters.
        if (getMethod() != 0) {
            return mUrl;
        }
        mJsonObj = getJSONObject();
        it = getIterator();
        StringBuilder sb = new StringBuilder(mUrl);
        if (!mUrl.contains("?")) {
            sb.append("?");
        }

        while (it.hasNext()) {
            String key = (String) it.next();
            String value = mJsonObj.optString(key);
            if (value != null) {
                if (sb.charAt(sb.length() - 1) != '?') {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                try {
                    //兼容汉字和其他非法字符
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this raw-value path
                    // is not expected to run.
                    sb.append(value);
                    e.getMessage();
                }
            }
        }
        return sb.toString();
    }

    public String getOriginUrl() {
        return mUrl;
    }

    /**
     * Builds the base URL plus the atom parameters, or returns the base URL when they are disabled
     * or the URL is empty.
     */
    private String buildAtomParamsUrl() {
        if (CharSequenceChecks.isEmpty(mUrl))
            return mUrl;
        if (isNeedAtomParams() && isNeedAtomParams()) {
            StringBuilder sb = new StringBuilder(this.mUrl);
            // With no '?' a '?' is added. Otherwise, a non-empty query gets '&' unless the URL
            // already ends in '&', and an empty query gets '&' only when the fragment holds a '?',
            // as in "#/page?x=1". If URI.create throws, no separator is added.
            if (!this.mUrl.contains("?")) {
                sb.append("?");
            } else {
                try {
                    URI uri = URI.create(this.mUrl);
                    String query = uri.getQuery();
                    String temp = this.mUrl.substring(this.mUrl.length() - 1);
                    if (!CharSequenceChecks.isEmpty(query)) {
                        if (!temp.equals("&")) {
                            sb.append("&");
                        }
                    } else {
                        if (!TextUtils.isEmpty(uri.getFragment()) &&
                                uri.getFragment().contains("?") && !temp.equals("&")) {
                            sb.append("&");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The atom map is wrapped in a new JSONObject, and its pairs are joined with '&'
            // between them and none after the last.
            JSONObject mJsonObj = new JSONObject(TrackerAtomManager.getInstance().getAtomMap());
            Iterator<?> it = mJsonObj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = mJsonObj.optString(key);
                if (value != null) {
                    sb.append(key);
                    sb.append("=");

                    try {
                        sb.append(URLEncoder.encode(value, UTF_8));
                    } catch (UnsupportedEncodingException e) {
                        sb.append(value);
                        e.getMessage();
                    }
                    if (it.hasNext()) {
                        sb.append("&");
                    }
                }
            }
            return sb.toString();
        }
        return this.mUrl;

    }

    /**
     * Returns the atom-parameter URL, with the request parameters appended when the method is GET.
     */
    public String buildUrl() {
        String url = buildAtomParamsUrl();
        if (CharSequenceChecks.isEmpty(url)) {
            return url;
        }
        Iterator<?> it = getIterator();
        if (it == null) {
            return url;
        }

        JSONObject mJsonObj;

        if (getMethod() != 0) {
            return url;
        }
        mJsonObj = getJSONObject();
        it = getIterator();

        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append("?");
        } else {
            try {
                URI uri = URI.create(url);
                String query = uri.getQuery();
                String temp = url.substring(url.length() - 1, url.length());
                if (!CharSequenceChecks.isEmpty(query) && !temp.equals("&")) {
                    sb.append("&");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        while (it.hasNext()) {
            String key = (String) it.next();
            String value = mJsonObj.optString(key);
            if (value != null) {
                sb.append(key);
                sb.append("=");
                try {
                    //兼容汉字和其他非法字符
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(value);
                    e.getMessage();
                }

                if (it.hasNext()) {
                    sb.append("&");
                }
            }
        }

        url = sb.toString();
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }

        return url;
    }

    public String transParamsToJson() {
        return mHttpParams.toJsonString();
    }

    public JSONObject transToJson() {
        return mHttpParams.toJson();
    }

    @Override
    public String toString() {
        // Serializes the whole parameter set into the text, so the output grows with the number of
        // parameters.
        return "RequestParams{" +
                "mMethod=" + mMethod +
                ", mConnectTimeout=" + mConnectTimeout +
                ", mUrl='" + mUrl + '\'' +
                ", mEntityClass=" + mEntityClass +
                ", mIsNeedCache=" + mIsNeedCache +
                ", mCacheTime=" + mCacheTime +
                ", mIsNeedAtomParams=" + mIsNeedAtomParams +
                ", mHttpParams=" + transParamsToJson() +
                '}';
    }
}
