/*
 * Holds one saved confession draft as plain public values. The entity and its nested user info are
 * both Serializable, so the whole object can be written out and read back as one graph.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import java.io.Serializable;

/**
 * 表白编辑界面的内容, 存在本地以便下次打开时恢复: 类型, 数量, 文案和表白对象.
 */
public class ConfessionEntity implements Serializable {
    public int confessionType;
    public int confessionNum;
    public String confessionContent;
    public ConfessionUserInfo confessionUserInfo;

    /**
     * Stores the given values as they are, with no checks, so the user info may be null.
     */
    public ConfessionEntity(int confessionType, int confessionNum, String confessionContent, ConfessionUserInfo confessionUserInfo) {
        this.confessionType = confessionType;
        this.confessionNum = confessionNum;
        this.confessionContent = confessionContent;
        this.confessionUserInfo = confessionUserInfo;
    }

    public static class ConfessionUserInfo implements Serializable {
        public int uid;
        public String nickname;
        public String userHeadUrl;

        public ConfessionUserInfo(int uid, String nickname, String userHeadUrl) {
            this.uid = uid;
            this.nickname = nickname;
            this.userHeadUrl = userHeadUrl;
        }
    }
}
