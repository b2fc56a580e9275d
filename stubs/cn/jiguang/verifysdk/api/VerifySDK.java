// Stand-in for the JVerification one-key-login SDK (not served by any registry): the holder of the auth page configuration.
package cn.jiguang.verifysdk.api;

public class VerifySDK {
    private static final VerifySDK INSTANCE = new VerifySDK();

    private JVerifyUIConfig customUIConfig;

    private VerifySDK() {
    }

    public static VerifySDK getInstance() {
        return INSTANCE;
    }

    synchronized void setCustomUIConfig(JVerifyUIConfig config) {
        customUIConfig = config;
    }

    /** The configuration last set, or a default one; one configuration serves every orientation. */
    public synchronized JVerifyUIConfig getCustomUIConfig(int orientation) {
        if (customUIConfig == null) {
            customUIConfig = new JVerifyUIConfig.Builder().build();
        }
        return customUIConfig;
    }

    /** Drops the configuration created at createTime, if it is still the current one. */
    public synchronized void releaseUIConfig(long createTime) {
        if (customUIConfig != null && customUIConfig.getCreateTime() == createTime) {
            customUIConfig = null;
        }
    }
}
