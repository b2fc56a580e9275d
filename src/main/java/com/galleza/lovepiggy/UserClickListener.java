package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Service looked up through ServiceLocator when a user's head in a gift effect is tapped; the
 * module that shows user cards provides it.
 */
public interface UserClickListener {

    void onUserClick(UserModel user);
}
