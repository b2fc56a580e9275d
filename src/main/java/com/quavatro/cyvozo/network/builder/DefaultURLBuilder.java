/*
 * A concrete builder whose hooks return values stored through its fluent setters; the setters keep
 * the passed maps by reference, with no copy. parseUrlInterceptor yields null, so the URL has to
 * come from a param or the annotation. After a successful parse, parseAfter replaces any cacheKey
 * set earlier with one derived from the URL, common params and params. urlEncryption returns the
 * URL as given.
 */
package com.quavatro.cyvozo.network.builder;

import com.galleza.lovepiggy.setPopupBackgroundResource;
import com.galleza.lovepiggy.SignedRequestHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * description: 默认网络URL构建
 */

public class DefaultURLBuilder extends AbstractURLBuilder {


    // 请求框架类型，默认为0
    private byte mRequestType = 0;
    /**
     * Set by setCacheKey, but overwritten whenever parseAfter or parseCacheKey runs.
     */
    private String cacheKey;
    private Map<String, String> mAtomParamsMap;
    private LinkedHashMap<String, String> mAtomHeaderMap;
    private Map<String, String> mHttpsCommonParams;

    /**
     * 如果一些公共参数需要加入httpsStack，则设置到DefaultUrlBuilder
     */
    public void setHttpsCommonParams(Map<String, String> params) {
        // Read in parseCommonParams after the atom params, so its entries override atom params
        // that share a key.
        mHttpsCommonParams = params;
    }

    /**
     * 核对修改缓存key值， 支持不同cacheKey，对应相同URLBuilder，
     */
    public DefaultURLBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /**
     * 共享原子性param，默认支持本地修改param值
     * 提供给共享原子性公共参数使用
     */
    public DefaultURLBuilder setAtomParamsMap(Map<String, String> mAtomParamsMap) {
        this.mAtomParamsMap = mAtomParamsMap;
        return this;
    }

    /**
     * 共享原子性header，提供给共享原子性公共header使用
     */
    public DefaultURLBuilder setAtomHeaderMap(LinkedHashMap<String, String> headerMap) {
        mAtomHeaderMap = headerMap;
        return this;
    }

    /**
     * 根据请求框架不同构建
     */
    public DefaultURLBuilder setRequestType(byte requestType) {
        this.mRequestType = requestType;
        return this;
    }

    @Override
    protected Map<String, String> getAtomParamsMap() {
        return mAtomParamsMap;
    }

    @Override
    protected LinkedHashMap<String, String> getAtomHeaderMap(String originalUrl) {
        return mAtomHeaderMap;
    }

    @Override
    protected void parseAfter() {
        parseCacheKey();
    }

    public void parseCacheKey() {
        // Public so the key can be rebuilt after the maps change.
        cacheKey = parseCacheKey(url, commonParamsMap, paramsMap);
    }

    @Override
    public byte getReqType() {
        return mRequestType;
    }


    @Override
    public Map<String, String> getHttpsCommonParams() {
        return mHttpsCommonParams;
    }

    @Override
    public String parseUrlInterceptor(String filteredUrl) {
        // A null result fails the string-param parse, because an empty URL is rejected there.
        return null;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public String urlEncryption(String originalUrl) {
        return originalUrl;
    }

    private String parseCacheKey(String url, Map... params) {
        // The URL is combined with commonParamsMap and then paramsMap, in that order, and the
        // result is passed through cancelAll.
        String cacheKey = SignedRequestHelper.newInstance().appendParams(url, params);
        cacheKey = setPopupBackgroundResource.cancelAll(cacheKey);

        return cacheKey;
    }

}
