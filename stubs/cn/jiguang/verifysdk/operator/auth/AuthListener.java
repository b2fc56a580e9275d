// Stand-in for the JVerification one-key-login SDK (not served by any registry): the operator auth result callback.
package cn.jiguang.verifysdk.operator.auth;

public interface AuthListener {
    void onResult(String sdkType, String requestId, int code, String content, int status, String message,
                  String token, String phone, String extra, Object data);
}
