package com.galleza.lovepiggy;

import android.widget.TextView;

/**
 * Follow relation strings ("following", "befollow", "mutual", "null", "self") under the name the
 * profile and room code use; hands on to {@link CommonUiUtils}, which holds the transition table.
 */
public class RelationUtils {

    /** The relation after the current user follows (true) or unfollows (false). */
    public static String getRelation(String relation, boolean follow) {
        return CommonUiUtils.relationAfterFollow(relation, follow);
    }

    /** Whether the current user follows the other ("following" or "mutual"). */
    public static boolean isFollowRelation(String relation) {
        return CommonUiUtils.isFollowing(relation);
    }

    public static boolean isFollowing(String relation) {
        return isFollowRelation(relation);
    }

    /** Blocking someone ends the current user's follow; unblocking keeps the relation. */
    public static String withBlackState(String relation, boolean isBlack) {
        return isBlack ? getRelation(relation, false) : relation;
    }

    /** The new relation after a follow change, with followView labelled for it. */
    public static String updateRelation(TextView followView, String relation, boolean follow) {
        return CommonUiUtils.relationAfterFollow(followView, relation, follow);
    }

    /** Styles followView for the relation. */
    public static void setRelationView(TextView followView, String relation, int myRank) {
        CommonUiUtils.styleFollowView(followView, relation, myRank);
    }
}
