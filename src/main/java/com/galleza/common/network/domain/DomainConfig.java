/*
 * Carries the settings the domain-fetch code reads: the addresses to query in turn, the API path
 * and fixed params, the OkHttp client, the refresh interval, logging, and the develop-environment
 * key prefix. Builder is the public way to create one. Its build() applies a system-property
 * override of the address list, validates the required values, and fills in a default OkHttp
 * client and a silent logger. DomainManager reads the package-private fields directly.
 */
package com.galleza.common.network.domain;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.common.network.domain.request.OnDomainRequestCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DomainConfig {

    // 定时刷新间隔
    private static final long REFRESH_INTERVAL = 1000 * 60 * 10;

    /**
     * No-op logger that build() installs when none was set, so configs made by build() always have
     * a non-null mLogger.
     */
    private static final Logger EMPTY = new Logger() {
        @Override
        public void log(String msg) {
        }
    };

    List<String> mDomains; // 获取动态域名的 IP 组
    String mApiPath; // url 路径
    HashMap<String, String> mParams; // 请求的固定参数
    OkHttpClient mOkHttpClient; // 网络请求框架
    long mRefreshInterval; // 定期刷新间隔
    boolean mLoggable = false; // 是否打印日志，默认为 false
    boolean mDevelopEnv = false; // 是否使用开发测试环境，默认为 false
    String mDevEnvKeyPrefix = "Test"; // 测试环境参数前缀（仅在是使用开发测试环境时使用）
    OnDomainRequestCallback mRequestCallback = null; //域名请求回调
    /**
     * printLog in DomainManager checks mLoggable before using it, but fetch failures in the
     * address loop are logged through it unconditionally.
     */
    Logger mLogger = null;

    /**
     * @param domains         获取动态域名的 IP 组(多个即轮询访问)
     * @param apiPath         请求的 url 路径
     * @param params          请求的固定参数
     * @param okHttpClient    网络请求框架
     * @param refreshInterval 定期刷新间隔
     * @param loggable        是否打印日志
     * @param developEnv      是否使用开发测试环境
     * @param devEnvKeyPrefix 测试环境参数前缀（develop == true 时使用）
     * @param callback        域名请求回调
     * @param logger          日志打印
     */
    DomainConfig(List<String> domains, String apiPath, HashMap<String, String> params,
                 OkHttpClient okHttpClient, long refreshInterval, boolean loggable, boolean developEnv,
                 String devEnvKeyPrefix, OnDomainRequestCallback callback, Logger logger) {
        // Stores the arguments as given, so the domain list and params map are the same objects
        // the Builder held.
        mDomains = domains;
        mApiPath = apiPath;
        mParams = params;
        mOkHttpClient = okHttpClient;
        mRefreshInterval = refreshInterval;
        mLoggable = loggable;
        mDevelopEnv = developEnv;
        mDevEnvKeyPrefix = devEnvKeyPrefix;
        mRequestCallback = callback;
        mLogger = logger;
    }

    /**
     * Each call builds a fresh client with 5-second connect, write and read timeouts and no
     * automatic retry on connection failure. TLS goes through DefaultSSLFactory's context and
     * trust manager. An event listener factory reports each call's duration and result code to
     * DomainManager. Referencing DefaultSSLFactory here runs its static initializer on first use.
     * Without retries, a failing address fails once and DomainManager's loop moves on to the next
     * one.
     */
    private static OkHttpClient getDefaultOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS) //设置连接超时时间
                .writeTimeout(5, TimeUnit.SECONDS) //设置写操作超时时间
                .readTimeout(5, TimeUnit.SECONDS) //设置读操作超时时间
                .retryOnConnectionFailure(false)
                .sslSocketFactory(DefaultSSLFactory.sslContext.getSocketFactory(), DefaultSSLFactory.xtm)
                .hostnameVerifier(DefaultSSLFactory.DO_NOT_VERIFY)
                .eventListenerFactory(new OkHttpEventListenerFactory())
                .build();
    }

    /** System property naming the IP list that replaces the configured one. */
    public static final String LOCAL_IPS_PROPERTY = "cyvozo.domain.ips";

    /**
     * Defaults match DomainConfig's field defaults: a 10-minute interval, logging and develop mode
     * off, and prefix "Test". Domains, apiPath and at least one param are required, and build()
     * checks them.
     */
    public static class Builder {
        private List<String> domains;
        private String apiPath;
        private long interval = REFRESH_INTERVAL; // 域名刷新间隔,默认 10 分钟
        private HashMap<String, String> params;
        private OkHttpClient okHttpClient = null;
        private boolean loggable = false;
        private boolean developEnv = false;
        private String devEnvPrefix = "Test";
        private OnDomainRequestCallback callback = null;
        private Logger logger = null;

        /**
         * Arrays.asList wraps the varargs array, so the stored list is fixed-size. A later call
         * replaces the list rather than adding to it.
         */
        public Builder setDomains(@NonNull String... domains) {
            this.domains = Arrays.asList(domains);
            return this;
        }

        public Builder setApiPath(@NonNull String apiPath) {
            this.apiPath = apiPath;
            return this;
        }

        /**
         * Params accumulate across calls, and a repeated key overwrites the earlier value. The map
         * is created on first use, so build() sees null when no param was added.
         */
        public Builder addParam(@NonNull String key, @NonNull String value) {
            if (params == null) params = new HashMap<>();
            params.put(key, value);
            return this;
        }

        // 设置域名定期刷新间隔
        public Builder setRefreshInterval(long interval) {
            // Milliseconds, because DomainManager passes it to Observable.interval with
            // TimeUnit.MILLISECONDS. No range check is made here.
            this.interval = interval;
            return this;
        }

        // 是否打印日志，默认不打印
        public Builder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        // 设置是否为开发测试环境,默认为否
        public Builder setDevelopEnv(boolean developEnv) {
            this.developEnv = developEnv;
            return this;
        }

        // 配置开发测试环境参数前缀，仅在 setDevelopEnv(true) 时使用
        public Builder setDevelopPrefix(String prefix) {
            // Read only when developEnv is true. DomainManager then tries prefix + key before key,
            // e.g. prefix "Test" and key "api" try "Testapi" first. A null prefix would produce
            // "nullapi".
            this.devEnvPrefix = prefix;
            return this;
        }

        /**
         * 自定义 Okhttp 相关配置
         */
        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            // When left null, build() substitutes getDefaultOkHttpClient(). A custom client gets
            // none of those timeouts, the TLS setup or the event listener, so reportQuality
            // receives nothing from its calls unless it installs OkHttpEventListenerFactory
            // itself.
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * 域名请求回调
         */
        public Builder setRequestCallback(OnDomainRequestCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 设置日志打印
         */
        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public DomainConfig build() {
            // Setting "cyvozo.domain.ips" (comma-separated host[:port] list, e.g. 127.0.0.1:8080)
            // replaces the configured IP list, so that tests and local tries use a local server.
            String localIps = System.getProperty(LOCAL_IPS_PROPERTY);
            // The property wins even when setDomains was called, e.g. "hostA,hostB:8080" yields
            // two entries. Entries are not trimmed, so a space after a comma stays in the value.
            if (!TextUtils.isEmpty(localIps)) {
                domains = Arrays.asList(localIps.split(","));
            }
            // Validation runs after the override, so a non-empty property satisfies this check
            // even if setDomains was never called.
            if (domains == null || domains.isEmpty())
                throw new IllegalArgumentException("获取动态域名的 IP 列表不能为空！");
            if (TextUtils.isEmpty(apiPath))
                throw new IllegalArgumentException("请求的 url 路径不能为空！");
            // addParam is the only way to fill params, so at least one addParam call is required.
            if (params == null || params.isEmpty())
                throw new IllegalArgumentException("请求的 参数 不能为空！");
            // Defaults are filled only after validation passes, so a failing build() creates no
            // OkHttp client.
            if (okHttpClient == null) {
                okHttpClient = getDefaultOkHttpClient();
            }
            if (logger == null) {
                logger = EMPTY;
            }
            return new DomainConfig(domains, apiPath, params,
                    okHttpClient, interval, loggable, developEnv, devEnvPrefix, callback, logger);
        }
    }

    public interface Logger {
        void log(String msg);
    }
}
