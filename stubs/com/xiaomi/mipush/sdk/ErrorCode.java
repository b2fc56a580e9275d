// Stand-in for the Xiaomi push SDK's result codes (not served by any registry): the success code.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0L;

    private ErrorCode() {
    }
}
