/*
 * Turns a request description into a URL, request params, common params and headers for the
 * network layer. Each parse overload fills the retry flag, cache timeout and priority, resolves
 * the URL, and stops with isParseSuccess false if the URL fails its check. After that it trims a
 * trailing question mark, merges headers, builds common params, strips the marker keys and calls
 * parseAfter. Subclasses supply the interceptor URL, atom params, atom headers and the parseAfter
 * step. The getters then return these same maps.
 */
package com.quavatro.cyvozo.network.builder;

import android.text.TextUtils;
import android.util.Log;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.AppCompatSeekBarHelper;
import com.galleza.lovepiggy.applySupportImageTint;
import com.galleza.lovepiggy.RequestXidCounter;
import com.galleza.lovepiggy.RetryPolicy;
import com.galleza.lovepiggy.ValueTriple;
import com.galleza.lovepiggy.setPopupBackgroundDrawable;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntityInternal;
import com.quavatro.cyvozo.network.http.priority.Priority;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * description: 建造者模式抽象类，提供url以及param 组装的可扩展性
 */
public abstract class AbstractURLBuilder implements RequestUrlBuilder {
    /**
     * Marker keys inside paramsMap: requestUrl overrides the URL, headerMap adds headers, and
     * builder is removed before sending.
     */
    private final String CUSTOM_URL = "requestUrl";
    private final String HEADER_MAP = "headerMap";
    private final String BUILDER = "builder";
    /**
     * Prefix for the random key of the timestamp param.
     */
    private final String CODE = "code";
    public String url;
    public Map<String, Object> paramsMap;
    public Map<String, Object> commonParamsMap;
    protected long cacheTimeout;
    protected boolean isParseSuccess;
    protected boolean isRetry;
    protected LinkedHashMap headerMap;
    private Priority priority;
    private RetryPolicy mRetryStrategy;

    public AbstractURLBuilder() {
        headerMap = new LinkedHashMap();
        paramsMap = new HashMap<>();
        commonParamsMap = new HashMap<>();
        mRetryStrategy = new AppCompatSeekBarHelper();
    }

    /**
     * The URL comes from the requestUrl param, then from the annotation's url, then from
     * parseUrlInterceptor(urlKey), in that order. Params are read first, so the override is
     * already available.
     */
    @Override
    public void parse(RequestUrlBuilder.UrlPath apiAnnotation, Map<String, Field> entityMap, IParamEntity obj) {
        isRetry = apiAnnotation.retry();
        cacheTimeout = apiAnnotation.cacheTimeout();
        priority = apiAnnotation.priority();
        parseParams(entityMap, obj, paramsMap);
        if (paramsMap.get(CUSTOM_URL) != null) {//paramsMap中包含自定义url
            url = (String) paramsMap.get(CUSTOM_URL);
            // Removed so the override URL is not also sent as a param.
            paramsMap.remove(CUSTOM_URL);
        } else {
            if (!TextUtils.isEmpty(apiAnnotation.url())) {
                url = apiAnnotation.url();
            } else {
                url = parseUrlInterceptor(apiAnnotation.urlKey());
            }
        }

        if (setPopupBackgroundDrawable.GiftWishUploadImageAdapter(url)) {
            isParseSuccess = false;
            // Returns early, leaving the headers, common params and the parseAfter step untouched.
            return;
        }
        isParseSuccess = true;

        //url去除结尾”？”
        if (url.endsWith("?") && url.length() > 2) {
            url = url.substring(0, url.length() - 1);
        }
        LinkedHashMap<String, String> headerParams = getAtomHeaderMap(url);
        if (headerParams != null) {
            headerMap.putAll(headerParams);
        }

        if (paramsMap.get(HEADER_MAP) != null) {
            if (paramsMap.get(HEADER_MAP) instanceof LinkedHashMap) {
                // Added after the atom headers, so a header key that appears in both takes its
                // value from the param.
                headerMap.putAll((LinkedHashMap) paramsMap.get(HEADER_MAP));// paramsMap 中包含headerMap参数
            } else {
                // Any other map type is only logged. The entry is still dropped by
                // removeTempParams.
                Log.e("IKNetwork", "paramsMap headerMap must be Map,使用UpLoadFileParamEntity.class");
            }
        }

        parseCommonParams(url, commonParamsMap);

        //encode params
        applySupportImageTint.GiftWishUploadImageAdapter(url, entityMap, paramsMap);

        // Marker keys are removed before parseAfter, so later steps such as building the cache key
        // never see them.
        removeTempParams();
        parseAfter();

    }


    /**
     * This lighter path copies ready-made string params and never reads the headerMap param or
     * runs the encode step. An empty URL fails the parse.
     */
    @Override
    public void parse(ParamEntityInternal.RequestPath paramAnnotation, Map<String, String> paramsMap) {
        isRetry = paramAnnotation.enabled;
        cacheTimeout = paramAnnotation.timeout;
        priority = paramAnnotation.priority;
        // Adds to whatever paramsMap already holds and does not replace it.
        this.paramsMap.putAll(paramsMap);
        if (!TextUtils.isEmpty(paramAnnotation.name)) {
            url = paramAnnotation.name;
        } else {
            url = parseUrlInterceptor("");//拦截器处理代码
        }
        if (TextUtils.isEmpty(url)) {
            isParseSuccess = false;
            return;
        }
        isParseSuccess = true;
        //url去除结尾”？”
        if (url.endsWith("?") && url.length() > 2) {
            url = url.substring(0, url.length() - 1);
        }
        LinkedHashMap<String, String> headerParams = getAtomHeaderMap(url);
        if (headerParams != null) {
            headerMap.putAll(headerParams);
        }
        parseCommonParams(url, commonParamsMap);
        removeTempParams();
        parseAfter();
    }

    /**
     * 获取参数entityMap中包含的key,value,并以paramsMap存储
     */
    protected void parseParams(Map<String, Field> entityMap, IParamEntity obj, Map<String, Object> paramsMap) {
        if (entityMap != null) {
            try {
                for (Map.Entry<String, Field> entry : entityMap.entrySet()) {
                    // Reads each field reflectively from obj. Null values are skipped, so absent
                    // fields send nothing.
                    Object v = entry.getValue().get(obj);
                    if (v != null) {
                        paramsMap.put(entry.getKey(), v); //put param
                        Log.d("IKNetwork", "parse: entityMap.put" + entry.getKey() + "/value:" + v);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            Log.d("IKNetwork", "parse: paramsMap.toString" + paramsMap.toString());
        }
    }

    /**
     * 组装公共参数
     */
    private void parseCommonParams(String originalUrl, Map<String, Object> commonParamsMap) {
        if (commonParamsMap != null) {
            Map<String, String> tmpCommonParamsMap = getAtomParamsMap();
            if (tmpCommonParamsMap != null) {
                commonParamsMap.putAll(tmpCommonParamsMap);
            }
            Map<String, String> sHttpsCommonParams = getHttpsCommonParams();
            if (null != sHttpsCommonParams) {
                commonParamsMap.putAll(sHttpsCommonParams);
            }
        }
        addTimestampParam(commonParamsMap);
        addXidParam(originalUrl, commonParamsMap);
        addSignFrom(originalUrl, commonParamsMap);

    }

    private void removeTempParams() {

        if (paramsMap.get(CUSTOM_URL) != null) {
            paramsMap.remove(CUSTOM_URL);
        }
        if (paramsMap.get(HEADER_MAP) != null) {
            paramsMap.remove(HEADER_MAP);
        }
        if (paramsMap.get(BUILDER) != null) {
            paramsMap.remove(BUILDER);
        }
    }

    /**
     * 添加时间戳参数，key 为 "code" 加随机数
     */
    private void addTimestampParam(Map<String, Object> commonParams) {
        if (commonParams == null) {
            return;
        }

        // For example, a random value of 123 gives the key "code123" mapped to the current millis.
        // Math.abs leaves Integer.MIN_VALUE negative, which yields "code-2147483648".
        String timestampStr = CODE.concat(String.valueOf(Math.abs(new Random().nextInt())));

        if (commonParams.containsKey(timestampStr)) {
            return;
        }
        commonParams.put(timestampStr, String.valueOf(System.currentTimeMillis()));
    }


    /**
     * xid 作为必传参数
     */
    private void addXidParam(String url, Map<String, Object> commonParams) {
        if (TextUtils.isEmpty(url)) return;
        if (null == commonParams) return;
        // nextXid is called even when an existing xid is kept.
        int xid = RequestXidCounter.nextXid();
        if (commonParams.containsKey("xid")) {
            return;
        }
        commonParams.put("xid", xid);
    }

    /**
     * 添加 sign_from 参数
     */
    private void addSignFrom(String url, Map<String, Object> commonParams) {
        if (TextUtils.isEmpty(url)) return;
        if (null == commonParams) return;
        if (!commonParams.containsKey("sign_from")) {
            // Defaults to "android" unless the caller already set sign_from.
            commonParams.put("sign_from", "android");
        }
    }


    @Override
    public boolean isReTry() {
        return isRetry;
    }

    @Override
    public RetryPolicy getRetryStrategy() {
        return mRetryStrategy;
    }

    @Override
    public boolean isParseSuccess() {
        return isParseSuccess;
    }

    /**
     * 拦截器，针对换端口，替换域名等处理
     */
    public abstract String parseUrlInterceptor(String filteredUrl);

    /**
     * 原子性公共参数获取,与公共默认参数相加，结合成公共参数
     */
    protected abstract Map<String, String> getAtomParamsMap();

    /**
     * Called with the URL after the question mark is trimmed. A null result adds no headers.
     */
    protected abstract LinkedHashMap<String, String> getAtomHeaderMap(String originalUrl);

    /**
     * Runs only after a successful parse, as the last step.
     */
    protected abstract void parseAfter();

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public Map<String, Object> getCommonParams() { return commonParamsMap;
    }
    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    @Override
    public ValueTriple<String, String, String> getSecretInfo() {
        // This class provides no secret info.
        return null;
    }


    @Override
    public String getUrl() {
        return url;
    }


    @Override
    public Map<String, Object> getParams() {
        return paramsMap;
    }


    @Override
    public long getCacheTimeout() {
        return cacheTimeout;
    }

}
