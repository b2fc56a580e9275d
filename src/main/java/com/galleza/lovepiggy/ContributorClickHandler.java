package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel;

/**
 * Opens the profile of a gift contributor tapped in a rank list, from the rank page ("8"). A
 * contributor without a user, or one whose user is hidden (mystery man), opens nothing.
 */
public final class ContributorClickHandler {

    private ContributorClickHandler() {
    }

    public static void onContributorClick(Context context, GiftContributorModel contributor) {
        if (contributor == null) {
            return;
        }
        UserModel user = contributor.user;
        if (user == null || user.hidden == 1) {
            return;
        }
        DMGT.startUserHome(context, user.id, "8");
    }
}
