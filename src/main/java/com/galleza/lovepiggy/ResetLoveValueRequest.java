package com.galleza.lovepiggy;

/** A request to clear the love value of user uid in room liveId. */
public class ResetLoveValueRequest {
    public final String liveId;
    public final int uid;

    public ResetLoveValueRequest(String liveId, int uid) {
        this.liveId = liveId;
        this.uid = uid;
    }
}
