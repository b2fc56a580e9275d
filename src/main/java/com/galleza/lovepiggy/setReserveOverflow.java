package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;

/**
 * The user's admin rights in the current room. AdminManagerImpl keeps them.
 */
public final class setReserveOverflow {

    private static final setReserveOverflow INSTANCE = new setReserveOverflow();

    private setReserveOverflow() {
    }

    public static setReserveOverflow GiftWishUploadImageAdapter() {
        return INSTANCE;
    }

    /** Whether the user is an admin of the room. */
    public boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return AdminManagerImpl.getInstance().isAdmin();
    }

    public void GiftWishUploadImageAdapter(boolean admin) {
        AdminManagerImpl.getInstance().setAdmin(admin);
    }

    public void cancel(boolean superAdmin) {
        AdminManagerImpl.getInstance().setSuperAdmin(superAdmin);
    }
}
