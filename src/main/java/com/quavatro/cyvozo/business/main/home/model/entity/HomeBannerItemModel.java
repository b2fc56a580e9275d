/*
 * One banner entry: an int id plus the picture and jump addresses, all public fields, kept
 * Serializable.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * 一条 banner: 图片地址与点击跳转地址.
 */
public class HomeBannerItemModel implements ProguardKeep, Serializable {
    public int id;
    public String pic;
    public String jmp_url;
}
