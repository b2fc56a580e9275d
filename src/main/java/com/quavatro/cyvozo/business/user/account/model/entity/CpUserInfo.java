/*
 * Serializable holder for one entry of a user list, pairing a SimpleUserInfo with an icon, an int
 * value and a name.
 */
package com.quavatro.cyvozo.business.user.account.model.entity;

import com.galleza.lovepiggy.JsonKey;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo;

import java.io.Serializable;

/**
 * 用户信息
 */

public class CpUserInfo implements ProguardKeep,Serializable {

    public String icon;

    public SimpleUserInfo user;

    public int value;

    /**
     * Filled from the JSON key pattern_nick, not from a key matching the field name.
     */
    @JsonKey(name = "pattern_nick")
    public String companyName;

}
