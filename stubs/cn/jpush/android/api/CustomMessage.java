// Stand-in for the JPush SDK's custom (pass-through) message (not served by any registry): its body.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
}
