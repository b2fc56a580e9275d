/*
 * Plain data holder for a user level badge, and each field is read from the serialized key named
 * in its annotation.
 */
package com.galleza.lovepiggy;

public class LevelBadgeInfo {

    /**
     * 用户等级
     */
    @SerializedKey(value = "level")
    public int level;

    /**
     * 图标地址
     */
    @SerializedKey(value = "icon")
    public String icon;

    /**
     * 图片地址
     */
    @SerializedKey(value = "image")
    public String image;

    /**
     * 经验值
     */
    @SerializedKey(value = "exp")
    public int exp;
}
