// Stand-in for the JVerification one-key-login SDK (not served by any registry): the outcome of one SMS code request.
package cn.jiguang.verifysdk.sms.model;

public class SmsCodeInfo {
    private int code;
    private String message;
    private String phone;
    private int type;
    private long uid;
    private String uuid;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    @Override
    public String toString() {
        return "SmsCodeInfo{code=" + code + ", message=" + message + ", phone=" + phone + ", type=" + type
                + ", uid=" + uid + ", uuid=" + uuid + "}";
    }
}
