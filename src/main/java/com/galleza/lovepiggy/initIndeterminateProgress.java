package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The birthday a date picker starts from when the profile it edits has none: the signed-in
 * user's stored birth date ("yyyy-MM-dd"), or "" when there is none.
 */
public class initIndeterminateProgress {

    private static final initIndeterminateProgress INSTANCE = new initIndeterminateProgress();

    private initIndeterminateProgress() {
    }

    public static initIndeterminateProgress GiftWishUploadImageAdapter() {
        return INSTANCE;
    }

    /** The signed-in user's birth date, or "" when it is not known. */
    public String INotificationSideChannel() {
        UserModel user = UserManager.getInstance().getUser();
        return user == null || user.birth == null ? "" : user.birth;
    }
}
