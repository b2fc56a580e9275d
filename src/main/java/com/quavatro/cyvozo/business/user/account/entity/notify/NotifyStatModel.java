/*
 * Answer envelope that carries a single int switch state in stat.
 */
package com.quavatro.cyvozo.business.user.account.entity.notify;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 通知开关状态的返回: stat 非 0 表示开启.
 */
public class NotifyStatModel extends BaseModel {
    public int stat;
}
