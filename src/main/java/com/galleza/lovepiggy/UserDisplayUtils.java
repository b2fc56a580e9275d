package com.galleza.lovepiggy;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * How a user is shown (nickname, follow button, badge row, counts) under the names the user card
 * uses. The work is {@link CommonUiUtils}'s.
 */
public final class UserDisplayUtils {

    private UserDisplayUtils() {
    }

    /** Nickname to show; an empty one becomes the default nickname plus the uid. */
    public static String formatNickname(String nick, int uid) {
        return CommonUiUtils.getDisplayNick(nick, uid);
    }

    /** Labels and styles the follow button for the relation. */
    public static void updateFollowButton(TextView followView, String relation, int vipLevel) {
        CommonUiUtils.styleFollowView(followView, relation, vipLevel);
    }

    /** The relation after a follow (true) or unfollow (false); also relabels the button. */
    public static String updateRelation(TextView followView, String relation, boolean followed) {
        return CommonUiUtils.relationAfterFollow(followView, relation, followed);
    }

    /** True for "following" and "mutual". */
    public static boolean isFollowing(String relation) {
        return CommonUiUtils.isFollowing(relation);
    }

    /** Counts of 10000 and more in units of ten thousand with scale decimals. */
    public static String formatCount(int count, int scale) {
        return CommonUiUtils.formatCount(count, scale);
    }

    /**
     * Rebuilds the badge row: rank badge (variant by gender), charm badge, the text image if any,
     * then the verify icons.
     */
    public static void addUserTags(List<UserModel.VerifyInfo> verifyInfoList, ViewGroup parent, int level,
                                   int charmLevel, int gender, String text) {
        CommonUiUtils.showBadges(verifyInfoList, parent, level, charmLevel, gender, text);
    }

    /** Adds the VIP flag image to the badge row at index (0 or less appends). */
    public static void addVipTag(ViewGroup parent, String vipFlagUrl, int index) {
        CommonUiUtils.addUrlImage(parent, vipFlagUrl, index);
    }

    /** Whether activity is the room page currently open. */
    public static boolean isInRoomPage(Activity activity) {
        return activity != null && activity == RoomManager.ins().roomActivity;
    }
}
