/*
 * Gathers device, SIM, network and Wi-Fi identifiers into one shared AtomModel, and obtains two
 * more identifiers, smid and oaid, from the Main SDK. The singleton's init must run on the main
 * thread. It fills the model from system services, registers a connectivity receiver, and then
 * calls initSdk. initSdk reads cached smid and oaid values from the atom_sp preferences, or polls
 * the SDK every ten seconds until each one arrives. Later values reach the model through a
 * Builder, whose apply copies its non-null fields via applyHolder. Registered IdListeners hear of
 * each smid and oaid as it becomes known, and on registration if one is already present.
 */
package com.quavatro.cyvozo.atom;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.galleza.lovepiggy.Md5HexDigest;
import com.galleza.lovepiggy.setDisplayShowHomeEnabled;
import com.galleza.lovepiggy.setElevation;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class AtomManager {

    /**
     * Eagerly created singleton. The private constructor keeps every caller on this one model and
     * listener list.
     */
    private static final AtomManager INSTANCE = new AtomManager();

    private static final String TAG = AtomManager.class.getSimpleName();
    private Context appContext;
    private SharedPreferences prefs;

    /**
     * Mutated in place by applyHolder, both on the caller's thread and on the Timer threads
     * started in initSdk. getModel hands out this same instance.
     */
    private AtomModel model = new AtomModel();
    /**
     * Copy-on-write, so the notify loops can iterate while addListener or removeListener change
     * the list, without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IdListener> listeners = new CopyOnWriteArrayList<>();

    public static AtomManager getInstance() {
        return INSTANCE;
    }

    private AtomManager() {

    }

    /**
     * Returns silently on a null context or on a second call, because a non-null appContext serves
     * as the initialized flag. appContext and prefs must be set before the getters and initSdk
     * run, since those dereference them.
     */
    public void init(final Context context, final String channel) {
        if (context == null) {
            return;
        }

        if (null != appContext) {
            Log.d(TAG, "you had been initialized this lib before.");

            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Smid SDK must init in main thread!!");
        }

        // Keeping the application context rather than the caller's keeps the singleton from
        // holding on to an Activity.
        this.appContext = context.getApplicationContext();
        this.prefs = appContext.getSharedPreferences("atom_sp", Context.MODE_PRIVATE);

        model.androidId = getAndroidId();
        model.userAgent = getUserAgent();
        model.osVersion = getSdkVersion();
        model.deviceName = getManufacturer();
        // A null channel is stored as is here. initSdk replaces it with an empty string only when
        // it sends the query.
        model.channel = channel;

        initIdentifiers();

        initNetworkInfo();

        // 网络变化监听
        registerNetworkReceiver();

        // Runs last because it reads prefs and may notify listeners with values that are already
        // cached.
        initSdk(appContext, channel);
    }

    /**
     * Same as init(context, channel) with an empty channel.
     */
    public void init(final Context context) {
        this.init(context, "");
    }

    private void initSdk(final Context context, final String channel) {
        // Throws IllegalStateException off the main thread. init checks the thread before setting
        // any state, so a later init call from the main thread can still initialize.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Smid SDK must init in main thread!!");
        }

        Main.init(context, "YOUR_SHUZILM_API_KEY");

        // An empty string from prefs means no identifier has been stored yet, which selects the
        // polling branch below.
        String smid = prefs.getString("smid", "");
        String oaid = prefs.getString("oaid", "");
        if (TextUtils.isEmpty(smid)) {
            // Poll until a smid has been obtained and stored
            Timer timer = new Timer();
            // Fires at once and then every 10 * 1000 = 10,000 ms. Each tick first rereads prefs,
            // so the tick after a handler stores a smid cancels the timer. Until then, each tick
            // sends a new getQueryID request, even if an earlier one is still pending.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    String prefsSmid = prefs.getString("smid", "");
                    if (TextUtils.isEmpty(prefsSmid)) {
                        // A null channel is sent as an empty string.
                        Main.getQueryID(context, channel == null ? "" : channel, "", 1, new Listener() {
                            @Override
                            public void handler(String p0) {
                                // Empty results are ignored, so the next tick asks again.
                                if (!TextUtils.isEmpty(p0)) {
                                    // SharedPreferences.apply updates the in-memory copy at once,
                                    // so the next tick's getString already sees the value.
                                    prefs.edit().putString("smid", p0).apply();
                                    // Ends up in the model's systemId field through applyHolder.
                                    AtomManager.getInstance().builder().setSmid(p0).apply();

                                    if (null != listeners) {
                                        for (IdListener listener : listeners) {
                                            if (listener != null) {
                                                listener.onSmid(p0);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        timer.cancel();
                    }
                }
            }, 0, 10 * 1000);
        } else {
            // Cached value: pushes it into the model and notifies current listeners synchronously.
            // Listeners added later get it from addListener instead.
            AtomManager.getInstance().builder().setSmid(smid).apply();
            if (null != listeners) {
                for (IdListener listener : listeners) {
                    if (listener != null) {
                        listener.onSmid(smid);
                    }
                }
            }
        }

        if (TextUtils.isEmpty(oaid)) {
            // Poll until an oaid has been obtained and stored
            Timer timer = new Timer();
            // Same ten-second scheme as the smid timer but independent of it, so the two
            // identifiers can arrive in either order.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    String prefsOaid = prefs.getString("oaid", "");
                    if (TextUtils.isEmpty(prefsOaid)) {
                        Main.getOpenAnmsID(context, new Listener() {
                            @Override
                            public void handler(String p0) {
                                if (!TextUtils.isEmpty(p0)) {
                                    prefs.edit().putString("oaid", p0).apply();
                                    AtomManager.getInstance().builder().setOaid(p0).apply();

                                    if (null != listeners) {
                                        for (IdListener listener : listeners) {
                                            if (listener != null) {
                                                listener.onOaid(p0);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        timer.cancel();
                    }
                }
            }, 0, 10 * 1000);
        } else {
            // Cached oaid takes the same path as a cached smid, landing in the model's oaid field.
            AtomManager.getInstance().builder().setOaid(oaid).apply();

            if (null != listeners) {
                for (IdListener listener : listeners) {
                    if (listener != null) {
                        listener.onOaid(oaid);
                    }
                }
            }
        }
    }

    /**
     * Returns a fresh Builder on each call. Nothing reaches the model until its apply runs, and
     * fields left unset stay null and leave the model untouched.
     */
    public Builder builder() {
        return new Builder();
    }

    public AtomModel getModel() {
        return model;
    }

    /**
     * Public, so callers can refresh these three values after init has set appContext. Each getter
     * yields an empty string when the system call throws or returns null.
     */
    public void initIdentifiers() {
        model.imsi = getImsi();
        model.imei = getImei();
        model.icc = getIccid();
    }

    private String getAndroidId() {
        // The result is stored in the model unchanged, null included.
        String androidID = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        return androidID;
    }

    /**
     * 获取用户请求服务的UA
     */
    private String getUserAgent() {
        String ua = "";
        try {
            String brandName = android.os.Build.MANUFACTURER;
            String modelName = android.os.Build.MODEL;
            // For example, MANUFACTURER "abc" and MODEL "x 1" give "abcx1".
            ua = (brandName + modelName).replace(" ", "");
        } catch (Exception e) {
            Log.e(TAG, "getUa Error");
        }

        return ua;
    }

    /**
     * 获取IMSI
     */
    private String getImsi() {
        String imsi = "";

        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId throws SecurityException when the app lacks the needed permission. The
        // catch turns that into an empty string, as the return turns a null result into one.
        try {
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            Log.e(TAG, "get IMSI Error");
        }

        return imsi != null ? imsi : "";
    }

    /**
     * 获取IMEI
     */
    private String getImei() {
        String imei = "";

        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Same fallback as getImsi: a throw or a null result becomes an empty string.
        try {
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "get IMEI Error");
        }
        return imei != null ? imei : "";
    }

    /**
     * 获取iccid
     */
    private String getIccid() {
        String iccid = "";

        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Same fallback as getImsi: a throw or a null result becomes an empty string.
        try {
            iccid = telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            Log.e(TAG, "get ICC Error");
        }

        return iccid != null ? iccid : "";
    }

    private String getSdkVersion() {
        // For SDK_INT 30 this yields "android_30".
        String sdkVersion = "android_" + Integer.toString(Build.VERSION.SDK_INT);

        return sdkVersion;
    }

    private String getManufacturer() {
        String manufacturer = android.os.Build.MANUFACTURER;

        return manufacturer;
    }

    private String[] getWifiInfo() {
        // Index 0 holds the MD5 hex digest of the SSID and index 1 the BSSID without colons.
        // Either stays empty when it is unavailable.
        String[] result = new String[]{"", ""};
        if (null == appContext) {
            return result;
        }

        try {
            // When this check returns true or throws, both entries stay empty and the Wi-Fi
            // service is never queried.
            if (setElevation.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(appContext)) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();

            return result;
        }
        try {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return result;
            }

            // The SSID is hashed as getSSID returns it, so any surrounding quotes that WifiInfo
            // adds are part of the digest input.
            String ssid = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();
            if (!TextUtils.isEmpty(ssid)) {
                result[0] = Md5HexDigest.md5Hex(ssid.getBytes());
            }
            // For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". A value without a colon is
            // left out rather than copied.
            if (!TextUtils.isEmpty(bssid) && bssid.contains(":")) {
                result[1] = bssid.replaceAll(":", "");
            }

            return result;
        } catch (Throwable e) {

        }

        return result;
    }

    /**
     * Being protected, it can also be called from this package. Each call overwrites connection,
     * mtid and mtxid in the model.
     */
    protected void initNetworkInfo() {
        model.connection = setDisplayShowHomeEnabled.cancelAll(6, appContext);

        String[] wifiInfo = getWifiInfo();
        // getWifiInfo always returns two entries, so this guard only protects against a change to
        // that method.
        if (null != wifiInfo && wifiInfo.length >= 2) {
            model.mtid = wifiInfo[0];
            model.mtxid = wifiInfo[1];
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.setPriority(Integer.MAX_VALUE);
        AtomNetworkChangeReceiver receiver = new AtomNetworkChangeReceiver();
        // Registered on the application context, so the receiver is not tied to any Activity's
        // lifetime.
        appContext.registerReceiver(receiver, intentFilter);
    }

    // Copies every non-null value of the builder into the model
    private void applyHolder(final Builder holder) {
        // Null fields are skipped, so a builder can change a model value but never clear it.
        // Builder fields map onto model fields under other names, for example smid to systemId and
        // item to appVersion.
        if (holder == null) {
            return;
        }

        if (holder.getSetDefaultImpl() != null) {
            model.language = holder.getSetDefaultImpl();
        }
        if (holder.getFirstExtra() != null) {
            model.clientVersion = holder.getFirstExtra();
        }
        if (holder.getChannel() != null) {
            model.channel = holder.getChannel();
        }
        if (holder.getConnect() != null) {
            // The two-element array from setConnect is stored by reference.
            model.ids = holder.getConnect();
        }
        if (holder.getAsBinder() != null) {
            model.deviceId = holder.getAsBinder();
        }
        if (holder.getItem() != null) {
            model.appVersion = holder.getItem();
        }
        if (holder.getSmid() != null) {
            model.systemId = holder.getSmid();
        }
        if (holder.getOnTransact() != null) {
            model.proto = holder.getOnTransact();
        }
        if (holder.getSecondExtra() != null) {
            model.logid = holder.getSecondExtra();
        }
        if (holder.getRemoteAction() != null) {
            model.cpu = holder.getRemoteAction();
        }
        if (holder.getInterfaceDescriptor() != null) {
            model.ram = holder.getInterfaceDescriptor();
        }
        if (holder.getNotifyOptions() != null) {
            model.sourceInfo = holder.getNotifyOptions();
        }
        if (holder.getIcon() != null) {
            model.networkDeviceId = holder.getIcon();
        }
        if (holder.getOaid() != null) {
            model.oaid = holder.getOaid();
        }
    }

    /**
     * Replays any identifier already in the model at once, on the caller's thread, so a late
     * listener does not miss values delivered earlier. A listener added while a poll completes can
     * receive the same value twice.
     */
    public void addListener(final IdListener listener) {
        if (null != listener) {
            listeners.add(listener);

            if (!TextUtils.isEmpty(model.getSystemId())) {
                listener.onSmid(model.getSystemId());
            }

            if (!TextUtils.isEmpty(model.getOaid())) {
                listener.onOaid(model.getOaid());
            }
        }
    }

    public void removeListener(final IdListener listener) {
        // Removing a listener that is absent or null changes nothing.
        listeners.remove(listener);
    }

    /**
     * Callbacks can arrive on the thread that calls addListener, on the main thread during init,
     * or from the polling callbacks started in initSdk.
     */
    public interface IdListener {
        void onSmid(String smid);

        void onOaid(String oaid);
    }

    /**
     * An inner, non-static class, so each instance holds its creating AtomManager. apply still
     * goes through getInstance, which is that same singleton.
     */
    public class Builder {
        protected String[] connect;

        private String interfaceDescriptor;

        private String defaultImpl;

        private String smid;

        private String oaid;

        private String onTransact;

        private String channel;

        private String secondExtra;

        private String firstExtra;

        private String asBinder;

        private String notifyOptions;

        private String icon;

        private String remoteAction;

        private String item;

        protected String getSetDefaultImpl() {
            return defaultImpl;
        }

        public Builder setSetDefaultImpl(String s) {
            defaultImpl = s;
            return this;
        }

        protected String getFirstExtra() {
            return firstExtra;
        }

        public Builder setFirstExtra(String s) {
            firstExtra = s;
            return this;
        }

        protected String getChannel() {
            return channel;
        }

        public Builder setChannel(String s) {
            channel = s;
            return this;
        }

        protected String[] getConnect() {
            return connect;
        }

        /**
         * Replaces any earlier pair with a new array, so both values are always set together.
         */
        public Builder setConnect(String s, String s1) {
            connect = new String[2];
            connect[0] = s;
            connect[1] = s1;
            return this;
        }

        protected String getAsBinder() {
            return asBinder;
        }

        public Builder setAsBinder(String s) {
            asBinder = s;
            return this;
        }

        protected String getItem() {
            return item;
        }

        public Builder setItem(String s) {
            item = s;
            return this;
        }

        protected String getSmid() {
            return smid;
        }

        public Builder setSmid(String s) {
            smid = s;
            return this;
        }

        protected String getOnTransact() {
            return onTransact;
        }

        public Builder setOnTransact(String s) {
            onTransact = s;
            return this;
        }

        protected String getSecondExtra() {
            return secondExtra;
        }

        public Builder setSecondExtra(String s) {
            secondExtra = s;
            return this;
        }

        protected String getRemoteAction() {
            return remoteAction;
        }

        public Builder setRemoteAction(String s) {
            remoteAction = s;
            return this;
        }

        protected String getInterfaceDescriptor() {
            return interfaceDescriptor;
        }

        protected String getNotifyOptions() {
            return notifyOptions;
        }

        public Builder setNotifyOptions(String s) {
            notifyOptions = s;
            return this;
        }

        protected String getIcon() {
            return icon;
        }

        public Builder setIcon(String s) {
            icon = s;
            return this;
        }

        public String getOaid() {
            return oaid;
        }

        public Builder setOaid(String s) {
            oaid = s;
            return this;
        }

        /**
         * Can be called repeatedly. Each call copies the builder's current non-null fields into
         * the model again.
         */
        public void apply() {

            getInstance().applyHolder(this);
        }

    }

}
