package com.quavatro.cyvozo.business.audio.club.entity;

/**
 * One seat of the room's "seats" list: the displayed slot (dis_slt) and the seat number it maps
 * to (self).
 */
public class LinkSeatModel {
    public int dis_slt;
    public int self;
}
