// Stand-in for the JVerification one-key-login SDK (not served by any registry): the SMS code request callback.
package cn.jiguang.verifysdk.sms.callback;

public interface SmsCodeCallback {
    void onSuccess(String uuid);

    void onFailure(int code, String message);
}
