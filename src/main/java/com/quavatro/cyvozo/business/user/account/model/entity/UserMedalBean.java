/*
 * One medal, holding only the url_3x string of its icon.
 */
package com.quavatro.cyvozo.business.user.account.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * 用户的一枚勋章(认证图标).
 */
public class UserMedalBean implements ProguardKeep {
    public String url_3x;
}
