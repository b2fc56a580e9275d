package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;

/**
 * Keeps the stored followings ({@link setItemIndexOffset}) in step with follow and unfollow.
 */
public final class restoreHierarchyState {
    private static final restoreHierarchyState INSTANCE = new restoreHierarchyState();

    private restoreHierarchyState() {
    }

    public static restoreHierarchyState GiftWishUploadImageAdapter() {
        return INSTANCE;
    }

    /** The current user followed model.user. */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(UserFollowingOrFanModel model) {
        setItemIndexOffset.cancelAll().add(model);
    }

    /** The current user unfollowed (or blocked) uid. */
    public void cancel(int uid) {
        setItemIndexOffset.cancelAll().remove(uid);
    }
}
