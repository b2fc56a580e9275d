package com.galleza.lovepiggy;

/**
 * A room game box opened (type 73); boxType is its kind (101 by default).
 */
public class HostLevelEvent {
    public final int boxType;

    public HostLevelEvent(Integer boxType) {
        this.boxType = boxType == null ? 0 : boxType;
    }
}
