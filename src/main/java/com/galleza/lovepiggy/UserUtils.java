package com.galleza.lovepiggy;

import android.widget.Button;
import android.widget.ImageView;

/**
 * User row helpers under the name the search result list uses; hands on to {@link CommonUiUtils}.
 */
public class UserUtils {

    public static boolean isFollowing(String relation) {
        return CommonUiUtils.isFollowing(relation);
    }

    /** The relation after the current user follows (true) or unfollows (false). */
    public static String updateRelation(String relation, boolean follow) {
        return CommonUiUtils.relationAfterFollow(relation, follow);
    }

    public static void updateFollowButton(Button followButton, boolean isFollowing, String relation) {
        CommonUiUtils.setFollowButton(followButton, isFollowing, relation);
    }

    public static void setGenderIcon(ImageView genderIcon, int gender) {
        CommonUiUtils.setGenderIcon(genderIcon, gender);
    }

    /** The level badge; the badge depends on the level only. */
    public static void setLevelIcon(ImageView levelIcon, int level, int gender) {
        CommonUiUtils.loadCharmBadge(levelIcon, level);
    }

    /** The nick, or the default nick followed by the id when the nick is empty. */
    public static String formatName(String nick, int uid) {
        return CommonUiUtils.getDisplayNick(nick, uid);
    }
}
