package com.galleza.lovepiggy;

/**
 * The outcome of a room share under the argument order the share targets use; the tracking is
 * {@link ShareTracker#trackResult}'s.
 */
public final class ShareResultTracker {

    private ShareResultTracker() {
    }

    /**
     * @param status     "0" done, "-1" failed or cancelled
     * @param errmsg     why it did not go through, or empty
     * @param liveId     the shared room
     * @param creatorUid the room's owner
     * @param platform   the channel shared to
     */
    public static void track(String status, String errmsg, String liveId, String creatorUid, String platform) {
        int uid = 0;
        try {
            uid = Integer.parseInt(creatorUid);
        } catch (NumberFormatException e) {
            // not a uid: reported as 0
        }
        ShareTracker.trackResult(liveId, uid, platform, status, errmsg, null);
    }
}
