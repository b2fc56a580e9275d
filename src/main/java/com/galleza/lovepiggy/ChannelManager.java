/*
 * Resolves the app's client version, its test-server flag and its distribution channel, each
 * computed once on first use by a memoized, synchronized supplier. The version and the server flag
 * come from manifest meta-data. The channel comes from marker entry names inside the installed
 * APK, falling back to a built-in default when none parse to a complete set. A persisted host
 * switch can force test-server mode unless overrideEnabled is set. The nested ChannelInfo holds
 * the channel fields and the zip scanning and parsing used to fill them.
 */
package com.galleza.lovepiggy;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.wellara.facade.InKeConnFacade;
import com.quavatro.cyvozo.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelManager {

    /**
     * Caches the (client version, test-server) pair; because the first result is kept, the
     * defaults from a failed read are also kept from then on.
     */
    private static final ObjectSupplier<Pair<String, Boolean>> clientInfo = Suppliers.memoize(Suppliers.synchronizedSupplier(new ObjectSupplier<Pair<String, Boolean>>() {
        @Override
        public Pair<String, Boolean> get() {
            return readClientInfo();
        }

        /**
         * 读取客户端信息
         * @return Pair[String, boolean] 返回客户的版本信息
         */
        @NonNull
        public Pair<String, Boolean> readClientInfo() {
            // The catch returns whatever was assigned before the exception, e.g. ("", false) when
            // metaData is null.
            String clientVersion = "";
            boolean isTestServer = false;
            try {
                PackageManager packageManager = AppContext.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(AppContext.getPackageName(), PackageManager.GET_META_DATA);
                // getString yields null when the key is absent, so the version can be null rather
                // than empty.
                clientVersion = appInfo.metaData.getString("INKE_CLIENT_VERSION");
                isTestServer = appInfo.metaData.getBoolean("IS_TEST_SERVER");
            } catch (Exception e) {
                return Pair.of(clientVersion, isTestServer);
            }
            // Logging is guarded separately so a logger failure cannot discard values already
            // read.
            try {
                IKLog.i("客户端版本号: %s, 是否是测试环境: %s", clientVersion, isTestServer);
            } catch (Exception e) {
            }
            return Pair.of(clientVersion, isTestServer);
        }
    }));

    /**
     * Memoizes the persisted Setting object rather than its value, so setHostSwitch and
     * isHostSwitchOn both go through the same instance.
     */
    private static final ObjectSupplier<SettingsStore.Setting> hostSwitch = Suppliers.memoize(Suppliers.synchronizedSupplier(new ObjectSupplier<SettingsStore.Setting>() {
        @Override
        public SettingsStore.Setting get() {
            return getHostSwitchSetting();
        }

        @NonNull
        public SettingsStore.Setting getHostSwitchSetting() {
            return SettingsStore.get("sp_key_host_switch", false);
        }

    }));

    /**
     * When true, isTestServer ignores the host switch and uses only the manifest flag.
     */
    private static boolean overrideEnabled = false;

    /**
     * Fallback used when no valid channel can be read from the APK; this one instance is handed
     * out, so its mutable fields must not be changed.
     */
    private static final ChannelInfo defaultChannel = new ChannelInfo(
            /*licenseId*/"YOUR_LICENCE_ID",
            /*adCode*/"lovepiggy_guanwang",
            /*channelCode*/"TG000004325"
    );

    static ChannelInfo getDefaultChannel() {
        return defaultChannel;
    }

    private static final ObjectSupplier<ChannelInfo> channelSupplier = Suppliers.memoize(Suppliers.synchronizedSupplier(new ObjectSupplier<ChannelInfo>() {
        @Override
        public ChannelInfo get() {
            return readChannelInfo();
        }

        @NonNull
        private ChannelInfo readChannelInfo() {
            ChannelInfo info = getDefaultChannel();
            try {
                ChannelInfo apkChannel = readApkChannel();
                IKLog.d("从apk中读取到渠道信息 info: %s", apkChannel);
                // A parsed channel replaces the default only if licenceId, adCode and channelCode
                // are all non-empty; adMasterChannelId is not checked, and any exception from the
                // scan leaves the default.
                if (ChannelInfo.isValid(apkChannel)) {
                    info = apkChannel;
                }
            } catch (Exception e) {
            }
            return info;
        }

    }));

    public static String getClientVersion() {
        return clientInfo.get().first();
    }

    public static void setHostSwitch(boolean isOn) {
        // Cached connection data is cleared before the new value is persisted.
        InKeConnFacade.getInstance().cleanCache();
        hostSwitch.get().set(isOn);

    }

    public static boolean isHostSwitchOn() {
        return hostSwitch.get().getValue();
    }

    public static void setOverrideEnabled(boolean overrideEnabled) {
        ChannelManager.overrideEnabled = overrideEnabled;
    }

    /**
     * 是否是测试环境
     *
     * @return true 测试环境， false 正式环境
     */
    public static boolean isTestServer() {
        // Example: with overrideEnabled false and the switch on, this returns true even if
        // IS_TEST_SERVER is false; with overrideEnabled true the switch is ignored.
        if (!overrideEnabled && isHostSwitchOn()) {
            return true;
        }

        return clientInfo.get().second();
    }

    /**
     * 从运行的当前的app中读取渠道信息
     *
     * @return 渠道信息，如果解析不出来返回空
     */
    @Nullable
    private static ChannelInfo readApkChannel() {
        String sourceDir = AppContext.getApplicationInfo().sourceDir;
        IKLog.d("从apk: %s", sourceDir);
        // Slot 0 receives the first channel entry, slot 1 the first ad-master entry;
        // "META-INF/adm_channel_" does not begin with "META-INF/channel_", so an entry cannot
        // match the wrong slot.
        String[] entryName = ChannelInfo.readEntryNames(sourceDir, new String[]{"META-INF/channel_", "META-INF/adm_channel_"});
        ChannelInfo channelInfo = ChannelInfo.parse(entryName[0]);
        // The ad-master id is attached only when the main channel parsed; found alone, it is
        // dropped.
        if (channelInfo != null && !TextUtils.isEmpty(entryName[1])) {
            channelInfo.adMasterChannelId = ChannelInfo.parseAdMasterChannelId(entryName[1]);
        }
        return channelInfo;
    }

    public static String getLicenceId() {
        return channelSupplier.get().licenceId;
    }

    public static String getChannelCode() {
        return channelSupplier.get().channelCode;
    }

    public static String getAdCode() {
        return channelSupplier.get().adCode;
    }

    /**
     * Mutable holder for three required channel fields plus an optional ad-master id, with static
     * helpers that locate and parse the APK marker entries.
     */
    @VisibleForTesting
    static final class ChannelInfo {

        String licenceId;
        String adCode;
        String channelCode;
        String adMasterChannelId;

        ChannelInfo(String licenceId, String adCode, String channelCode) {
            this.licenceId = licenceId;
            this.adCode = adCode;
            this.channelCode = channelCode;
        }

        @Override
        public String toString() {
            return "ChannelInfo{" +
                    "licenceId='" + licenceId + '\'' +
                    ", adCode='" + adCode + '\'' +
                    ", channelCode='" + channelCode + '\'' +
                    ", adMasterChannelId='" + adMasterChannelId + '\'' +
                    '}';
        }

        static boolean isValid(ChannelInfo info) {
            return (info != null && !TextUtils.isEmpty(info.licenceId) && !TextUtils.isEmpty(info.adCode)
                    && !TextUtils.isEmpty(info.channelCode));
        }

        static ChannelInfo parse(String entryName) {
            ChannelInfo channelInfo = null;
            if (TextUtils.isEmpty(entryName)) {
                return channelInfo;
            }
            // Assumes entryName starts with the channel prefix and strips exactly that many
            // characters, e.g. "META-INF/channel_ad1;TG01;lic9" becomes "ad1;TG01;lic9".
            entryName = entryName.substring("META-INF/channel_".length(), entryName.length());
            String[] split = entryName.split(";");
            // Segments are ordered adCode;channelCode;licenceId, unlike the constructor, so ad1,
            // TG01, lic9 fill those fields in turn. Extra segments are ignored. Because split
            // drops trailing empties, "ad1;TG01;" yields null, while "ad1;;lic9" parses with an
            // empty channelCode that isValid rejects.
            if (split.length >= 3) {
                String adCode = split[0];
                String channelCode = split[1];
                String licenceId = split[2];
                channelInfo = new ChannelInfo(licenceId, adCode, channelCode);
            }
            return channelInfo;
        }

        static String parseAdMasterChannelId(String entryName) {
            String adMasterChannelId = null;
            if (!TextUtils.isEmpty(entryName)) {
                // Everything after the prefix is the id; null or empty input gives null.
                adMasterChannelId = entryName.substring("META-INF/adm_channel_".length(), entryName.length());
            }
            return adMasterChannelId;
        }

        /**
         * Returns an array as long as prefixes, where slot i holds the first entry name, in zip
         * enumeration order, starting with prefixes[i], or null if none; each entry fills at most
         * one slot.
         */
        @NonNull
        @VisibleForTesting
        static String[] readEntryNames(String sourceDir, @NonNull String[] prefixes) {
            String[] entryNames = new String[prefixes.length];
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                // Counts filled slots so the scan stops as soon as every prefix has a match.
                int j = 0;
                while (entries.hasMoreElements()) {
                    ZipEntry entry = null;
                    if ((entry = entries.nextElement()) == null) {
                        continue;
                    }
                    String name = entry.getName();
                    for (int i = 0; i < prefixes.length; i++) {
                        // A filled slot is skipped so later entries cannot overwrite the first
                        // match.
                        if (!TextUtils.isEmpty(entryNames[i])) {
                            continue;
                        }
                        if (name.startsWith(prefixes[i])) {
                            entryNames[i] = name;
                            j++;
                            break;
                        }
                    }
                    if (j == prefixes.length) {
                        break;
                    }
                }
            } catch (IOException e) {
                // An IOException, such as an unreadable path, leaves unfilled slots null instead
                // of failing the caller.
                e.printStackTrace();
            } finally {
                closeQuietly(zipFile);
            }

            return entryNames;
        }

        /**
         * Close failures are logged, not rethrown, so they cannot replace the result.
         */
        private static void closeQuietly(ZipFile zipFile) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    IKLog.e(e, "关闭ZipFile发生异常");
                }
            }
        }
    }
}
