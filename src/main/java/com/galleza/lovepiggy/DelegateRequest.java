package com.galleza.lovepiggy;

/**
 * What a room's commercial delegate is set up for: the room it shows its events and queue in.
 */
public class DelegateRequest {
    private String liveId = "";

    public void setLiveId(String liveId) {
        this.liveId = liveId == null ? "" : liveId;
    }
}
