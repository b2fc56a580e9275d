package com.quavatro.cyvozo.business.room.entity;

/**
 * A room rate limit ("lmt"): the kind tp ("cht" chat, "lk" like) and its limit lmt.
 */
public class RoomFreqModel {
    public String tp;
    public int lmt;
}
