/*
 * One kind of gift a user received: id, name, image and the count num.
 */
package com.quavatro.cyvozo.user.gift.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * 用户收到的一种礼物: 图标与数量.
 */
public class UserGiftBean implements ProguardKeep {
    public int id;
    public String name;
    public String image;
    public int num;
}
