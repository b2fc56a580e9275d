package com.quavatro.cyvozo.mechanism.servicecenter.login.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The user shown on the login page after a logout: portrait, nick and the session token
 * (message).
 */
public class LoginUserInfoBean implements ProguardKeep {

    private String imgUrl;
    private String name;
    private String message;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
