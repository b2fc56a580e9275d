// Stand-in for the JVerification one-key-login SDK (not served by any registry): a record of when a code was sent (seconds)
// and its request id, saved to the app's shared preferences.
package cn.jiguang.verifysdk.sms.record;

import android.content.Context;

public class SmsTimeRecord {
    private static final String PREFS = "jverification_sms_record";

    private final long timeSeconds;
    private String uuid;

    public SmsTimeRecord(long timeSeconds) {
        this.timeSeconds = timeSeconds;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void save(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("time", timeSeconds)
                .putString("uuid", uuid)
                .apply();
    }
}
