/*
 * Holds a user's role code, a permit array and a target uid, and answers role checks by comparing
 * the code with fixed values; since role starts at -1, every check returns false until a role is
 * set.
 */
package com.quavatro.cyvozo.business.audio.club.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class ClubPermissionModel implements ProguardKeep {
    public int[] permit;
    public int role = -1;    //用户角色
    public int to_uid;

    //用户角色:0: 房主；1: 管理；2: 导演；
    //3: slot用户；4: 需排麦用户；5: 跟随麦上嘉宾；11： 超级管理员

    public boolean isManager() {
        // Roles 0 to 2 count as managers here, while the super administrator code 11 is checked
        // separately and returns false.
        return role == 0 || role == 1 || role == 2;
    }

    public boolean isSuperManager() {
        return role == 11;
    }

    public boolean isCreator() {
        return role == 0;
    }

    /**
     * 在麦上的用户，是否是离麦状态
     */
    public boolean isOfflineHost() {
        return role == 3;
    }


    @Override
    public String toString() {
        return "role " + this.role + " ;touid = " + this.to_uid;
    }
}
