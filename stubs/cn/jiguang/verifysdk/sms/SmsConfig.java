// Stand-in for the JVerification one-key-login SDK (not served by any registry): the SMS code settings: the least time between
// two codes for one number, in milliseconds.
package cn.jiguang.verifysdk.sms;

public class SmsConfig {
    public static final long PER_SEND_INTERVAL = 60 * 1000L;

    private SmsConfig() {
    }
}
