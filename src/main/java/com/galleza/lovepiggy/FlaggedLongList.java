/*
 * Pairs a boolean flag with a LinkedList of longs; the list reference is kept and returned as is,
 * so changes to it are shared.
 */
package com.galleza.lovepiggy;

import java.util.LinkedList;

public class FlaggedLongList {
    private final boolean flag;
    private final LinkedList<Long> timestamps;

    public FlaggedLongList(boolean flag, LinkedList<Long> timestamps) {
        this.flag = flag;
        this.timestamps = timestamps;
    }

    public boolean isFlag() {
        return flag;
    }

    public LinkedList<Long> getTimestamps() {
        return timestamps;
    }
}
