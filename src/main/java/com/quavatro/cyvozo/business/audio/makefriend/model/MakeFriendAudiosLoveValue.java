package com.quavatro.cyvozo.business.audio.makefriend.model;

/**
 * A seat user's love value in make-friend mode, and the honour it earns ("head", "last" or none).
 */
public class MakeFriendAudiosLoveValue {
    private int uid;
    private int score;
    private String honor;

    public int getUid() {
        return uid;
    }

    public int getScore() {
        return score;
    }

    public String getHonor() {
        return honor;
    }
}
