// Stand-in for the JVerification one-key-login SDK (not served by any registry): the in-memory record of when a code was last
// sent for a number and code type.
package cn.jiguang.verifysdk.sms.support;

import java.util.concurrent.ConcurrentHashMap;

public class SmsRecordStore {
    private static final SmsRecordStore INSTANCE = new SmsRecordStore();

    private final ConcurrentHashMap<String, Long> sendTimes = new ConcurrentHashMap<String, Long>();

    private SmsRecordStore() {
    }

    public static SmsRecordStore getInstance() {
        return INSTANCE;
    }

    public Long getSendTime(String phone, int type) {
        return sendTimes.get(key(phone, type));
    }

    public void putSendTime(String phone, int type, long timeMillis) {
        sendTimes.put(key(phone, type), timeMillis);
    }

    public boolean contains(String phone, int type) {
        return sendTimes.containsKey(key(phone, type));
    }

    public void remove(String phone, int type) {
        sendTimes.remove(key(phone, type));
    }

    private static String key(String phone, int type) {
        return type + ":" + phone;
    }
}
