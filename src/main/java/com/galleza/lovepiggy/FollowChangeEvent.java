package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * The follow-change event that UserInfoCtrl posts after a follow or unfollow (a {@link FollowEvent},
 * so subscribers of FollowEvent get it), and the state check that ConnConfigManager makes around
 * its config fetch.
 */
public class FollowChangeEvent extends FollowEvent {

    public FollowChangeEvent(boolean followed, UserModel user) {
        super(followed, user);
    }

    /** Checks a state the caller expects to hold; a broken expectation is logged with its stack. */
    public static void checkState(boolean expected) {
        if (!expected) {
            IKLog.e(new IllegalStateException(), "chooseActivity: state check failed");
        }
    }
}
