package com.galleza.lovepiggy;

/**
 * The user of the long connection: the uid that packets carry.
 */
public final class UserInfo {

    public final int uid;

    public UserInfo(int uid) {
        this.uid = uid;
    }

    /**
     * The user logged in now.
     */
    public static UserInfo get() {
        return new UserInfo(UserManager.getInstance().getUid());
    }

    public static UserInfo getInstance() {
        return get();
    }

    public int getUid() {
        return uid;
    }
}
