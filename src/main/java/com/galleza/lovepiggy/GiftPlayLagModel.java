package com.galleza.lovepiggy;

/**
 * How the room plays gift effects, as the server adjusts it: the priority and whether full-screen
 * (spine) and face effects play.
 */
public class GiftPlayLagModel {
    public int priority;
    public int spine;
    public int face;
}
