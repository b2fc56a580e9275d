package com.quavatro.cyvozo.common.widget.webkit.bridge;

/**
 * Page call "webNeedLogin": after login the page at data.url is loaded again.
 */
public class InkeJsLoginModel {
    public LoginData data;

    public static class LoginData {
        public String url;
    }
}
