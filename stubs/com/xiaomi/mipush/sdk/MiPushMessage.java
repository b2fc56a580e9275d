// Stand-in for the Xiaomi push SDK's message (not served by any registry): its content.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
