package com.galleza.lovepiggy;

/**
 * The effect limits of a room: whether spine and face effects play (above 0) and, for face, how many
 * seconds a full-screen effect holds; the limit with the higher priority (lower number) wins.
 */
public class ZipResLimitEvent {
    public int spine;
    public int face;
    public int priority;
}
