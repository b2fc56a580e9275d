/*
 * Keeps a key-to-domain map fetched from a server and lets callers look up addresses by key. init
 * loads the last stored response from MMKV, so lookups can answer before any fetch.
 * startRefreshDomain then fetches at the configured interval, trying each known address in turn on
 * an IO thread until one returns a DomainBean. A successful response is stored and merged over the
 * current map, and its "SLB" entry becomes the address list for later fetches. The first outcome
 * after each start, success or failure, reaches DomainPreparedCallback once. getDomainForKey and
 * startRefreshDomain throw IllegalStateException until init has run.
 */
package com.galleza.common.network.domain;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.galleza.common.network.domain.entity.DomainBean;
import com.galleza.common.network.domain.request.DomainRepository;
import com.galleza.common.network.domain.request.OnDomainRequestCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import com.google.gson.Gson;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 域名管理类，使用单例方式进行
 */

public class DomainManager {
    /**
     * MMKV key holding the last successful response as Gson JSON. init reads it back.
     */
    private static final String PREFS_KEY = "domains_json";
    private static final String SLB_KEY = "SLB"; //后台域名配置获取 SLB 列表的字段，通过这个值获取到 SLB 列表
    private static final String TAG = "DomainManager";

    private static volatile DomainManager instance;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static DomainManager getInstance() {
        if (instance == null) {
            instance = new DomainManager();
        }
        return instance;
    }

    /**
     * Set once by init and never cleared. It guards the methods that need mConfig and mMMKV.
     */
    private boolean mInited = false;
    private DomainConfig mConfig = null;
    private Context mAppContext = null;
    private MMKV mMMKV;
    private Gson mGson;
    /**
     * Always replaced with a new list, never changed in place, so the list a fetch is iterating is
     * not altered under it.
     */
    private volatile List<String> mSlbIps = null;//slb地址列表
    /**
     * handleSuccess swaps in a merged copy. parseDomains, reached only from init, fills an
     * existing map in place.
     */
    private volatile HashMap<String, String> mDomains = null;
    private Disposable mDisposable = null;
    private Disposable mIntervalDisposable = null;
    private DomainPreparedCallback mPreparedCallback = null;

    private DomainRepository mRepo;
    /**
     * Separate from mInited. It records whether the current refresh run has already notified
     * mPreparedCallback, and stopRefreshDomain resets it.
     */
    private AtomicBoolean mInitialized = new AtomicBoolean(false);

    /**
     * 初始化动态域名模块
     *
     * @param context 上下文
     * @param config  动态域名配置
     */
    public void init(@NonNull Context context, @NonNull DomainConfig config) {
        // Under the lock only the first call sets up. A config passed to a later call is ignored,
        // not applied.
        synchronized (this) {
            if (!mInited) {
                mAppContext = context.getApplicationContext();
                // MMKV must be initialized before defaultMMKV() is used. getCachedDomains needs
                // mMMKV and mGson, so it comes after both.
                MMKV.initialize(mAppContext);
                mMMKV = MMKV.defaultMMKV();
                mGson = new Gson();
                mConfig = config;
                getCachedDomains();
                mInited = true;
            } else {
                printLog("DomainManager 已经初始化过了，无需重复初始化");
            }
        }
    }

    /**
     * 检查动态域名是否可用
     *
     * @return true 可用
     */
    public boolean domainAvailable() {
        // True once the cache or a fetch has produced a non-empty map. It does not require init.
        return mDomains != null && !mDomains.isEmpty();
    }

    /**
     * 设置域名获取完成的回调
     */
    public void setPrepareCallback(DomainPreparedCallback callback) {
        mPreparedCallback = callback;
    }

    /**
     * 根据 key 获取对应的域名/ip
     *
     * @param key 域名配置的 key
     * @return 对应的域名/ip，没有则为 null
     */
    public String getDomainForKey(@NonNull String key) {
        assetInitialized();
        // Only logs when no fetch has finished yet, so early lookups answer from the cached map or
        // return null.
        assetPrepared();
        String value = null;
        if (mDomains != null) {
            boolean founded = false;
            // In develop mode the prefixed key is tried first and the plain key is the fallback.
            // With prefix "Test" and key "api", the map {"api":"a"} gives "a", while
            // {"Testapi":"t","api":"a"} gives "t".
            if (mConfig.mDevelopEnv) {
                String devKey = mConfig.mDevEnvKeyPrefix + key;
                if (mDomains.containsKey(devKey)) {
                    founded = true;
                    value = mDomains.get(devKey);
                }
            }
            if (!founded && mDomains.containsKey(key)) {
                value = mDomains.get(key);
            }
        }
        printLog("key = " + key + ", value = " + value + ", devEnv = " + mConfig.mDevelopEnv);
        return value;
    }

    /**
     * 开启动态域名定时更新
     */
    public void startRefreshDomain() {
        assetInitialized();
        // The initial delay is 0, so the first fetch starts at once and then repeats every
        // mRefreshInterval ms. Each tick calls refreshDomains, which moves the network work to the
        // IO scheduler.
        mIntervalDisposable = Observable.interval(0, mConfig.mRefreshInterval, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        printLog("执行获取动态域名任务");
                        refreshDomains();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        printLog("定期更新域名任务失败，" + throwable.getMessage());
                    }
                });
    }

    /**
     * 停止动态域名定期更新
     */
    public void stopRefreshDomain() {
        // Disposes the timer and the latest fetch, then clears mInitialized so the next
        // startRefreshDomain run notifies the callback again.
        if (mIntervalDisposable != null) mIntervalDisposable.dispose();
        if (mDisposable != null) mDisposable.dispose();
        mInitialized.set(false);
    }

    private void refreshDomains() {
        assetInitialized();
        // Created once from the configured client and reused by later ticks.
        if (mRepo == null) {
            mRepo = DomainRepository.get(mConfig.mOkHttpClient);
        }
        // A server-provided SLB list takes precedence. The configured domains are used only when
        // no SLB list is known. They are copied into a new list, and updateSlbIp replaces the list
        // instead of changing it.
        List<String> ips = mSlbIps;
        if (ips == null || ips.isEmpty()) {
            ips = new ArrayList<>();
            ips.addAll(mConfig.mDomains);
            mSlbIps = ips;
        }
        // Each tick overwrites mDisposable, so stopRefreshDomain cancels only the most recent
        // fetch.
        mDisposable = Observable.just(ips)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<String>, ObservableSource<DomainBean>>() {
                    @Override
                    public ObservableSource<DomainBean> apply(List<String> strings) {
                        // Addresses are tried in list order. The first non-null bean ends the
                        // loop, while a null or an exception moves on. With [a, b, c], where a
                        // throws and b returns a bean, c is never asked.
                        for (int i = 0; i < strings.size(); i++) {
                            String ip = strings.get(i);
                            try {
                                DomainBean bean = mRepo.getDomain(ip, mConfig.mApiPath, mConfig.mParams);
                                if (bean != null)
                                    return Observable.just(bean);
                            } catch (Exception e) {
                                mConfig.mLogger.log("更新域名配置失败，ip = " + ip + ", err = " + e.getMessage());
                            }
                        }
                        // Reached only after every address failed, and delivered to the error
                        // consumer below.
                        return Observable.error(new Throwable("轮询结束，未拉到域名配置"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DomainBean>() {
                    @Override
                    public void accept(DomainBean bean) {
                        handleSuccess(bean);
                        // compareAndSet lets only the first outcome after a start reach the
                        // callback. Later ticks update the map without notifying it.
                        if (mInitialized.compareAndSet(false, true)) {
                            printLog("IP 组轮询成功，获取到动态域名，通知初始化成功");
                            if (mPreparedCallback != null)
                                mPreparedCallback.onPrepared(true, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        printLog("获取动态域名失败, 出现异常: " + throwable.getMessage());
                        if (mInitialized.compareAndSet(false, true)) {
                            printLog("IP 组轮询失败，没有获取到动态域名，通知初始化失败");
                            if (mPreparedCallback != null)
                                mPreparedCallback.onPrepared(false, false);
                        }
                    }
                });
    }

    /**
     * 获取缓存的域名并尝试使用
     */
    private void getCachedDomains() {
        // A missing entry yields the empty default. parseDomains then finds no usable bean or
        // catches the parse error, and mDomains stays as it was.
        String strDomains = mMMKV.getString(PREFS_KEY, "");
        parseDomains(strDomains);
    }

    private void parseDomains(String strDomains) {
        try {
            DomainBean bean = mGson.fromJson(strDomains, DomainBean.class);
            // A response is accepted only when code is 0 and data is non-empty. Anything else
            // leaves the current map.
            if (bean != null && bean.code == 0 && bean.data != null && !bean.data.isEmpty()) {
                // The first load adopts the bean's own map. Later loads swap the contents in
                // place.
                if (mDomains == null) {
                    mDomains = bean.data;
                } else {
                    mDomains.clear();
                    mDomains.putAll(bean.data);
                }
                if (mDomains.containsKey(SLB_KEY)) {
                    updateSlbIp(mDomains.get(SLB_KEY));
                }
            }
        } catch (Exception e) {
            printLog("读取缓存失败：" + e.getMessage());
        }
    }

    /**
     * Persists the whole bean first, so the next init starts from it. The new map copies the old
     * one and lays the response's entries over it, so keys absent from a response keep their last
     * value. The result is then swapped in as a whole.
     */
    private void handleSuccess(DomainBean bean) {
        String strConfig = mGson.toJson(bean);
        mMMKV.putString(PREFS_KEY, strConfig);
        HashMap<String, String> domains = mDomains == null ? new HashMap<String, String>() : new HashMap<>(mDomains);
        domains.putAll(bean.data);
        mDomains = domains;
        // A response without an "SLB" entry sets an empty list, so the next tick falls back to the
        // configured domains.
        updateSlbIp(bean.data.get(SLB_KEY));
    }

    /**
     * Splits the value on commas without trimming: "h1,h2:8080" gives [h1, h2:8080], and null or
     * empty gives an empty list.
     */
    private void updateSlbIp(String slbs) {
        List<String> ips = new ArrayList<>();
        if (!TextUtils.isEmpty(slbs)) {
            ips.addAll(Arrays.asList(slbs.split(",")));
        }
        mSlbIps = ips;
        if (mSlbIps == null || mSlbIps.isEmpty()) {
            printLog("缓存的SLB ip列表为：empty");
        } else {
            printLog("缓存的SLB ip列表为：" + mSlbIps);
        }
    }

    /**
     * Called by the OkHttp event listener after each call. It does nothing until init has set a
     * config that has a request callback. The last argument passed is always an empty string.
     */
    public void reportQuality(String host, long cost, int code) {
        if (mConfig != null && mConfig.mRequestCallback != null) {
            mConfig.mRequestCallback.onRequestEnd(host, code, cost, "");
        }
    }

    private void assetInitialized() {
        if (!mInited) throw new IllegalStateException("DomainManager 未执行初始化！！");
    }

    /**
     * Writes only to Logcat through Log.i, bypassing the configured logger and mLoggable.
     */
    private void assetPrepared() {
        if (!mInitialized.get()) {
            Log.i(TAG, "动态域名环境未准备好");
        }
    }

    /**
     * Before init mConfig is null, so messages logged then are dropped.
     */
    private void printLog(String log) {
        if (mConfig != null && mConfig.mLogger != null && mConfig.mLoggable) {
            mConfig.mLogger.log(log);
        }
    }
}
