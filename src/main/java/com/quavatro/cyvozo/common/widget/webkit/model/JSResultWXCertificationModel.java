package com.quavatro.cyvozo.common.widget.webkit.model;

/**
 * WeChat authorisation sent back to the page: {"action":"bindWeChatResult","data":{"code":..}}.
 */
public class JSResultWXCertificationModel {
    public String action;
    public JSResultData data;

    public static class JSResultData {
        public String code;
    }
}
