package com.galleza.lovepiggy;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * User row helpers (follow button, relation, gender icon, shown nick, badges) under the name the user list cells use;
 * hands on to {@link CommonUiUtils}.
 */
public class UserViewHelper {

    public static boolean isFollowing(String relation) {
        return CommonUiUtils.isFollowing(relation);
    }

    /** The relation after the current user follows (true) or unfollows (false). */
    public static String toggleRelation(String relation, boolean follow) {
        return CommonUiUtils.relationAfterFollow(relation, follow);
    }

    /** Labels the follow button; hidden for the user's own row. */
    public static void updateFollowButton(Button followButton, boolean isFollowing, String relation) {
        CommonUiUtils.setFollowButton(followButton, isFollowing, relation);
    }

    public static void setGenderIcon(ImageView genderIcon, int gender) {
        CommonUiUtils.setGenderIcon(genderIcon, gender);
    }

    /** The nick to show; an empty nick shows the default name with the uid. */
    public static String getDisplayNick(String nick, int uid) {
        return CommonUiUtils.getDisplayNick(nick, uid);
    }

    /** Fills parent with the user's badges: level, the given medal/gender value and verify icons. */
    public static void showVerifyTags(List<UserModel.VerifyInfo> verifyInfoList, ViewGroup parent, int level, int medalId, String text) {
        CommonUiUtils.showBadges(verifyInfoList, parent, level, medalId, text);
    }

    public static void setPrivilegeIcon(ImageView image, PrivilegeModel privilegeModel) {
        CommonUiUtils.setPrivilegeIcon(image, privilegeModel);
    }
}
