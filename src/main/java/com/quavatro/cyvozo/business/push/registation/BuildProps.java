/*
 * Collects the device brand, model, ROM name and version, and OPPO push support into one RomInfo,
 * and caches it in a volatile static. detectRom reads vendor system properties through reflection
 * and takes the first non-empty one. If none is found, it reports plain Android with the SDK
 * level. Two threads calling at the same moment may each build a RomInfo, and the last assignment
 * is kept.
 */
package com.quavatro.cyvozo.business.push.registation;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.galleza.common.ui.util.Reflect;
import com.galleza.lovepiggy.CollectionHelpers;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.push.InkePushManage;

import java.util.Map;

/**
 * 获取系统信息和第三方推送接入情况
 */
public class BuildProps {
    private volatile static RomInfo cachedInfo = null;

    public static RomInfo getRomInfo() {
        if (cachedInfo != null) return cachedInfo;

        // 获取品牌
        String brand = Build.BRAND;
        // 获取机型
        String model = Build.MODEL;
        // 获取 rom 信息
        Pair<String, String> pair = detectRom();
        String rom = pair.first, version = pair.second;

        return cachedInfo = new RomInfo(brand, model, rom, version);
    }

    private static Pair<String, String> detectRom() {
        // Which property is tried first depends on the iteration order of the map mapOf returns,
        // which matters only if a device sets more than one of these.
        Map<String, String> map = CollectionHelpers.mapOf(
                CollectionHelpers.pairOf("ro.build.version.emui", "EMUI"),
                CollectionHelpers.pairOf("ro.miui.ui.version.name", "MIUI"),
                CollectionHelpers.pairOf("ro.build.version.opporom", "OPPO"),
                CollectionHelpers.pairOf("ro.vivo.os.version", "VIVO")
        );
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String version = getSystemProperty(key);
            // For example, a device returning "V12" for "ro.miui.ui.version.name" yields ("MIUI",
            // "V12"); a device with none set and SDK 30 gets ("ANDROID", "V30").
            if (!TextUtils.isEmpty(version))
                return CollectionHelpers.pairOf(entry.getValue(), version);
        }

        // 原生 android
        return CollectionHelpers.pairOf("ANDROID", "V" + Build.VERSION.SDK_INT);
    }

    public static String getSystemProperty(String key) {
        // Any failure, including a missing class, returns "", which detectRom treats the same as
        // an unset property.
        try {
            return Reflect.GiftWishUploadImageAdapter("android.os.SystemProperties").INotificationSideChannel("get", key).INotificationSideChannel();
        } catch (Exception e) {
            IKLog.e("get prop error -> " + e.getMessage());
            return "";
        }
    }

    /**
     * Immutable, and the constructor is private, so instances are created only through getRomInfo.
     */
    public final static class RomInfo implements ProguardKeep {
        // 品牌
        public final String brand;
        // 机型
        public final String model;
        // rom 名称
        public final String rom;
        // rom 版本
        public final String version;
        // 是否支持 OPPO 推送
        public final int support_opush;

        private RomInfo(String brand, String model, String rom, String version) {
            this.brand = brand;
            this.model = model;
            this.rom = rom;
            this.version = version;
            // OPPO push support is sampled once at construction; because the instance is cached,
            // later changes are not seen.
            this.support_opush = InkePushManage.isSupportOPush() ? 1 : 0;
        }

        @Override
        public String toString() {
            // support_opush is left out of this string.
            return "RomInfo{" +
                    "brand='" + brand + '\'' +
                    ", model='" + model + '\'' +
                    ", rom='" + rom + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }
}
