package com.quavatro.cyvozo.common.widget.webkit.model;

/**
 * A result sent back to the page: {"action":..,"data":{"code":..,"message":..}}.
 */
public class JSResultModel {
    public String action;
    public JSResultData data;

    public static class JSResultData {
        public int code;
        public String message;
    }
}
