// Stand-in for the JVerification one-key-login SDK (not served by any registry): the auth page event callback.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int code, String message);
}
