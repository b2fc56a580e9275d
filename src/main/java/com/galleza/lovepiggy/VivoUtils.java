/*
 * Reads Android system properties through reflection to detect the OS via ro.vivo.os.version. On
 * that OS at API 22 or 23, it asks the VivoPermissionManager class whether this app's
 * background-management permission is on. The reflective SystemProperties.get Method is looked up
 * once in the static initializer and then reused. checkVivoPermission walks the monitor list and
 * the trusted app list reflectively, and it throws if the context or manager is null or if a
 * reflective lookup fails.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class VivoUtils {

    /**
     * This is null when the lookup failed, in which case getSystemProperty returns null for every
     * key and isVivo is false.
     */
    private static final Method SYSTEM_PROPERTY_GET;

    static {
        SYSTEM_PROPERTY_GET = loadSystemPropertiesGet();
    }

    public static boolean isVivo() {
        // True only when the property exists and is non-empty after trimming.
        return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"));
    }

    @SuppressLint("PrivateApi")
    private static Method loadSystemPropertiesGet() {
        try {
            Class<?> systemPropertiesClass;
            try {
                // Falls back to the system class loader if the default lookup throws.
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
            } catch (Exception ignored) {
                systemPropertiesClass = ClassLoader.getSystemClassLoader().loadClass("android.os.SystemProperties");
            }
            return systemPropertiesClass.getMethod("get", String.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getSystemProperty(String key) {
        if (SYSTEM_PROPERTY_GET != null) {
            try {
                // get is static, so the receiver is null; any invocation failure yields null.
                String value = (String) SYSTEM_PROPERTY_GET.invoke(null, key);
                return value == null ? null : value.trim();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * 检测是否开启vivo后台管理权限
     *
     * @param context 上下文对象
     * @return true:已开启  false:未开启
     */
    public static boolean checkVivoPermission(Context context) throws Exception {
        if (null == context) {
            throw new Exception("context can't be null");
        }
        boolean result = false;
        // Any other OS or API level skips all reflection and returns false.
        if (VivoUtils.isVivo() && (Build.VERSION.SDK_INT == 22 || Build.VERSION.SDK_INT == 23)) {
            String mPackageName = context.getPackageName();
            Class<?> permissionCls = Class.forName("com.vivo.services.security.client.VivoPermissionManager");
            Method getVpmObj = permissionCls.getDeclaredMethod("getVPM", Context.class);
            Object VivoPermissionManagerObj = getVpmObj.invoke(null, context);
            if (VivoPermissionManagerObj == null) {
                throw new Exception("can't get VivoPermissionManager");
            } else {
                Method getMonitorAppListMethod = permissionCls.getDeclaredMethod("getMonitorAppList");
                Method getTrustAppListMethod = permissionCls.getDeclaredMethod("getTrustedAppList");
                getMonitorAppListMethod.setAccessible(true);
                getTrustAppListMethod.setAccessible(true);
                List<Object> mOpenList = (List<Object>) getMonitorAppListMethod.invoke(VivoPermissionManagerObj);
                List<Object> mCloseList = (List<Object>) getTrustAppListMethod.invoke(VivoPermissionManagerObj);
                // Set from the matching entry before the comparison, so its initial 0 is never
                // compared.
                int WARNING = 0;
                boolean inOpenList = false;
                boolean inCloseList = false;
                if (null != mOpenList) {
                    Iterator<Object> openIt = mOpenList.iterator();
                    while (openIt.hasNext()) {
                        Object mObj = openIt.next();
                        if (null == mObj) {
                            continue;
                        }
                        // Reading WARNING with get(mObj) works whether that field is static or an
                        // instance field.
                        Field mPackField = Class.forName("com.vivo.services.security.client.VivoPermissionInfo").getDeclaredField("WARNING");
                        mPackField.setAccessible(true);
                        WARNING = (int) mPackField.get(mObj);
                        Class<?> mInfo = mObj.getClass();
                        mPackField = mInfo.getDeclaredField("mPackageName");
                        mPackField.setAccessible(true);
                        String mPack = (String) mPackField.get(mObj);
                        // The first entry with this app's package decides the outcome, and the
                        // loop stops there.
                        if (mPackageName.equals(mPack)) {
                            inOpenList = true;
                            Method mMethod = mInfo.getDeclaredMethod("getPermissionResult", int.class);
                            mMethod.setAccessible(true);
                            // The result is true only when the value returned for argument 12
                            // equals WARNING; otherwise it stays false even though the package was
                            // found.
                            Integer mValue = (Integer) mMethod.invoke(mObj, 12);
                            if (mValue == WARNING) {
                                result = true;
                            }
                            break;
                        }
                    }
                }
                // A package absent from the monitor list counts as enabled unless it is in the
                // trusted list: in neither list gives true, and in the trusted list gives false.
                if (!inOpenList) {
                    if (null != mCloseList) {
                        Iterator<Object> closeIt = mCloseList.iterator();
                        while (closeIt.hasNext()) {
                            Object mObj = closeIt.next();
                            if (null == mObj) {
                                continue;
                            }
                            Class<?> mInfo = mObj.getClass();
                            Field mPackField = mInfo.getDeclaredField("mPackageName");
                            mPackField.setAccessible(true);
                            String mPack = (String) mPackField.get(mObj);
                            if (mPackageName.equals(mPack)) {
                                inCloseList = true;
                                break;
                            }
                        }
                    }
                    if (!inCloseList) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
