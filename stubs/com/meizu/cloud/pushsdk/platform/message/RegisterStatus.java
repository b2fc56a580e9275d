// Stand-in for the Meizu push SDK (not served by any registry): the registration result its receiver passes:
// a result code ("200" on success) and the push id.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    public String code;
    private String pushId;

    public String getPushId() {
        return pushId;
    }
}
