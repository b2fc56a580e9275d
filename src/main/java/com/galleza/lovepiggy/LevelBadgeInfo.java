package com.galleza.lovepiggy;

/**
 * A plain field holder with no behaviour. icon and image stay null until they are assigned.
 */
public class LevelBadgeInfo {

    /**
     * 用户等级
     */
    @MediaDescriptionCompatApi21(cancel = "level")
    public int level;

    /**
     * 图标地址
     */
    @MediaDescriptionCompatApi21(cancel = "icon")
    public String icon;

    /**
     * 图片地址
     */
    @MediaDescriptionCompatApi21(cancel = "image")
    public String image;

    /**
     * 经验值
     */
    @MediaDescriptionCompatApi21(cancel = "exp")
    public int exp;
}
