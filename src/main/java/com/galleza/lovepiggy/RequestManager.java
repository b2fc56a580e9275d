package com.galleza.lovepiggy;

/** Sends the room requests that have no page of their own (the love value reset). */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** Sent as the current user. */
    public void send(ResetLoveValueRequest request) {
        if (request == null) {
            return;
        }
        LoveValueService.getInstance().resetLoveValue(UserManager.getInstance().getUid(), request.liveId,
                new int[]{request.uid});
    }
}
