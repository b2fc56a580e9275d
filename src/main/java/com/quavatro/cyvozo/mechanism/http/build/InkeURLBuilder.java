/*
 * Finishes requests built on the DefaultURLBuilder base. Once parsing ends, it hashes the URL
 * together with the common and request parameter maps into an MD5 cache key. It also passes
 * non-empty URLs through UrlFilter, returns the URL unencrypted, and adds signed HTTPS common
 * params. Failed requests are retried up to twice, with waits that include jitter.
 */
package com.quavatro.cyvozo.mechanism.http.build;

import com.galleza.lovepiggy.AppEnv;
import com.galleza.lovepiggy.CacheKeyGenerator;
import com.galleza.lovepiggy.HeaderUtils;
import com.galleza.lovepiggy.Md5Util;
import com.galleza.lovepiggy.RetryStrategy;
import com.galleza.lovepiggy.TextUtil;
import com.galleza.lovepiggy.UrlFilter;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.builder.DefaultURLBuilder;

import java.util.Map;

public class InkeURLBuilder extends DefaultURLBuilder {

    public InkeURLBuilder() {
        // Every instance starts with request type 0 in the base builder.
        setRequestType((byte) 0);
    }

    @Override
    public void parseAfter() {
        // The cache key is recomputed each time parsing finishes, so it reflects the final url and
        // parameter maps.
        parseCacheKey();
    }

    @Override
    public void parseCacheKey() {
        setCacheKey(parseCacheKey(this.url, this.commonParamsMap, this.paramsMap));
    }

    private String parseCacheKey(String url, final Map... paramsMapArray) {
        // Common params come before request params in the array given to the generator, and the
        // generator's string is then hashed with MD5.
        return Md5Util.md5(CacheKeyGenerator.getInstance().generate(url, paramsMapArray));
    }

    @Override
    public String parseUrlInterceptor(String url) {
        if (!TextUtil.isEmpty(url)) {
            return UrlFilter.INSTANCE.filter(url);
        }
        // A null or empty URL gives null instead of being filtered.
        return null;
    }

    @Override
    public String urlEncryption(String url) {
        if (AppEnv.isDebug()) {
            IKLog.d("secretUrl：" + url);
        }
        // The URL is returned unchanged; debug builds only log it.
        return url;
    }

    @Override
    public Map<String, String> getHttpsCommonParams() {
        // The signature is computed from this same url, then merged into the common params by
        // HeaderUtils.
        return HeaderUtils.addCommonParams(this.url, HeaderUtils.sign(this.url));
    }

    @Override
    public RetryStrategy getRetryStrategy() {
        return new RetryStrategy() {
            @Override
            public int getMaxRetryCount() {
                return 2;
            }

            // Base delay per attempt plus up to 2s of jitter taken from nanoTime
            @Override
            public long getRetryInterval(int retryCount) {
                // Example: the first retry with nanoTime % 2000 = 731 waits 2731 ms, and the
                // second adds 5000 instead of 2000; any other count waits 0.
                if (retryCount == 1) {
                    int interval = ((int) (System.nanoTime() % 2000L)) + 2000;
                    IKLog.d("HTTP", "retry interval: " + interval, new Object[0]);
                    return (long) interval;
                } else if (retryCount != 2) {
                    return 0;
                } else {
                    int interval = ((int) (System.nanoTime() % 2000L)) + 5000;
                    IKLog.d("HTTP", "retry interval: " + interval, new Object[0]);
                    return (long) interval;
                }
            }
        };
    }
}
