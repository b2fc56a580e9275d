/*
 * Data holder for gift-sending level progress, and each field is read from the serialized key
 * named in its annotation.
 */
package com.galleza.lovepiggy;

public class UserLevelInfo implements Cloneable{

    /**
     * 送出礼物经验等级
     */
    @SerializedKey(value = "gift_level")
    public int gift_level;

    /**
     * 送出礼物经验总值
     */
    @SerializedKey(value = "total_gift_exp")
    public int total_gift_exp;

    /**
     * 当前等级经验
     */
    @SerializedKey(value = "cur_level_exp")
    public int cur_level_exp;

    /**
     * 升级所需经验
     */
    @SerializedKey(value = "full_level_exp")
    public int full_level_exp;

    /**
     * Every field is a primitive int, so the shallow copy is fully independent of the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
