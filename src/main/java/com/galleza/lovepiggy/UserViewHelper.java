package com.galleza.lovepiggy;

import android.widget.Button;
import android.widget.ImageView;

/**
 * User row helpers (follow button, relation, gender icon) under the name the user list cells use;
 * hands on to {@link removeItem}.
 */
public class UserViewHelper {

    public static boolean isFollowing(String relation) {
        return removeItem.cancelAll(relation);
    }

    /** The relation after the current user follows (true) or unfollows (false). */
    public static String toggleRelation(String relation, boolean follow) {
        return removeItem.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(relation, follow);
    }

    /** Labels the follow button; hidden for the user's own row. */
    public static void updateFollowButton(Button followButton, boolean isFollowing, String relation) {
        removeItem.cancel(followButton, isFollowing, relation);
    }

    public static void setGenderIcon(ImageView genderIcon, int gender) {
        removeItem.INotificationSideChannel(genderIcon, gender);
    }
}
