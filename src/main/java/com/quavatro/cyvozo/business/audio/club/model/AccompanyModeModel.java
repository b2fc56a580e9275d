package com.quavatro.cyvozo.business.audio.club.model;

/**
 * Accompany mode value of a pair: the user (uid), the partner (tid), the latest increase (num)
 * and the total.
 */
public class AccompanyModeModel {
    public int uid;
    public int tid;
    public int num;
    public int total;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
