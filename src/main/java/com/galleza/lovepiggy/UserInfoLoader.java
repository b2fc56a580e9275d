package com.galleza.lovepiggy;

/**
 * Loads what a user card needs to know about the current user: whether they are a super admin
 * ({@link SuperAdminPermissionChecker}); the attached card then shows or hides its super-admin
 * entry.
 */
public class UserInfoLoader implements SuperAdminContract.Listener {

    private final SuperAdminPermissionChecker checker = new SuperAdminPermissionChecker();
    private SuperAdminContract.SuperAdminToggle view;

    public void attach(SuperAdminContract.SuperAdminToggle view) {
        this.view = view;
        checker.setListener(this);
    }

    public void detach() {
        this.view = null;
    }

    public void load() {
        checker.checkPermission();
    }

    @Override
    public void onSuperAdminResult(boolean isSuper) {
        if (view != null) {
            view.setSuperAdminVisible(isSuper);
        }
    }
}
