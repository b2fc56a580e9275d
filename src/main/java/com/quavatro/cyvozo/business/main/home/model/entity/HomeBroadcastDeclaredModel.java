/*
 * Adds a single string payload, the rules text, to BaseModel.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 广播规则说明: data 是说明文案.
 */
public class HomeBroadcastDeclaredModel extends BaseModel {
    public String data;
}
