package com.galleza.lovepiggy;

/**
 * The room admin state of the current user, as the room screens read it. The instance is the
 * process-wide admin store (AdminManagerHolder).
 */
public interface AdminManager {

    static AdminManager getInstance() {
        return AdminManagerHolder.getAdminManager();
    }

    boolean isSuperAdmin();

    boolean isAdmin();

    /**
     * Hears that an admin list has been reloaded.
     */
    interface OnAdminChangedListener {
        void onAdminChanged();
    }
}
