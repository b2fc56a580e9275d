// Stand-in for the JVerification one-key-login SDK (not served by any registry): the extra data sent with an SMS code request.
// The stand-in adds no device data, so each call gives a new empty object for the caller to fill.
package cn.jiguang.verifysdk.sms.support;

import org.json.JSONObject;

public class ExtraInfo {
    private static final ExtraInfo INSTANCE = new ExtraInfo();

    private ExtraInfo() {
    }

    public static ExtraInfo getInstance() {
        return INSTANCE;
    }

    public JSONObject getExtra() {
        return new JSONObject();
    }
}
