// Stand-in for the JPush core's JCoreInterface (not served by any registry). The push core is not
// rebuilt: the device is never registered, so it has no user id (0) and no app key (null).
package cn.jiguang.api;

public class JCoreInterface {
    private JCoreInterface() {
    }

    public static long getUid() {
        return 0L;
    }

    public static String getAppKey() {
        return null;
    }
}
