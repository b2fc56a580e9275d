// Stand-in for the JVerification one-key-login SDK (not served by any registry): the base of the per-operator auth steps that
// the committed operator classes extend.
package cn.jiguang.verifysdk.operator.auth;

import android.os.Bundle;

public abstract class AuthBase {
    public static final String TYPE_TELECOM = "CT";
    public static final String TYPE_UNICOM = "CU";

    public abstract void initLogin(String appId, String appKey, int timeout, Bundle extras);

    public abstract void setLoginParams(String appId, String appKey, int timeout, Bundle extras);

    public abstract String getType();

    public abstract void preGetPhoneInfo(AuthListener listener);

    public abstract void startGetToken(AuthListener listener);

    public abstract void login(AuthListener listener);
}
