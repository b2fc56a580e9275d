/*
 * Adds a JSON callback, cancel(JSONObject), to java.util.Observer so DrawableRes can register
 * implementations.
 */
package com.galleza.lovepiggy;

import java.util.Observer;

import org.json.JSONObject;

public interface DimenRes extends Observer {

    /**
     * 收到数据更新时回调。
     */
    void cancel(JSONObject key);
}
