package com.galleza.lovepiggy;

/**
 * The super-admin check: its result goes to a Listener, and a view that offers the super-admin
 * actions shows or hides them as a SuperAdminToggle.
 */
public interface SuperAdminContract {

    interface Listener {
        /**
         * isSuper is true when the current user is a super admin.
         */
        void onSuperAdminResult(boolean isSuper);
    }

    interface SuperAdminToggle {
        void setSuperAdminVisible(boolean visible);
    }
}
