package com.galleza.lovepiggy;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * User row helpers (follow button, relation, gender icon, shown nick, badges) under the name the user list cells use;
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

    /** The nick to show; an empty nick shows the default name with the uid. */
    public static String getDisplayNick(String nick, int uid) {
        return removeItem.GiftWishUploadImageAdapter(nick, uid);
    }

    /** Fills parent with the user's badges: level, the given medal/gender value and verify icons. */
    public static void showVerifyTags(List<UserModel.VerifyInfo> verifyInfoList, ViewGroup parent, int level, int medalId, String text) {
        removeItem.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(verifyInfoList, parent, level, medalId, text);
    }

    public static void setPrivilegeIcon(ImageView image, PrivilegeModel privilegeModel) {
        removeItem.cancelAll(image, privilegeModel);
    }
}
