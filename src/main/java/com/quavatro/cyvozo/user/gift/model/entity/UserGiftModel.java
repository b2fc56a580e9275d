/*
 * Holds the received gifts as UserGiftBean entries, one per kind.
 */
package com.quavatro.cyvozo.user.gift.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 用户礼物墙接口的返回.
 */
public class UserGiftModel extends BaseModel {
    public ArrayList<UserGiftBean> gift;
}
