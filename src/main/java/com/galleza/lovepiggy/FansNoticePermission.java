package com.galleza.lovepiggy;

/**
 * Whether the current user may send a fans notice. It holds until a notice info answer says no
 * notice is left today.
 */
public final class FansNoticePermission {

    private static final FansNoticePermission INSTANCE = new FansNoticePermission();

    private volatile boolean canNotify = true;

    private FansNoticePermission() {
    }

    public static FansNoticePermission getInstance() {
        return INSTANCE;
    }

    public boolean canNotify() {
        return canNotify;
    }

    public void setCanNotify(boolean canNotify) {
        this.canNotify = canNotify;
    }
}
