package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;

/**
 * The current user's admin flags in the room under the name the club permission code uses;
 * AdminManagerImpl holds the admin and super admin flags, this the plain manager flag.
 */
public final class RoomPermissionController {

    private static final RoomPermissionController INSTANCE = new RoomPermissionController();

    private boolean manager;

    private RoomPermissionController() {
    }

    public static RoomPermissionController getInstance() {
        return INSTANCE;
    }

    public void setAdmin(boolean admin) {
        AdminManagerImpl.getInstance().setAdmin(admin);
    }

    public void setSuperAdmin(boolean superAdmin) {
        AdminManagerImpl.getInstance().setSuperAdmin(superAdmin);
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public boolean isManager() {
        return manager;
    }
}
