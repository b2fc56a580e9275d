package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Opens a gift sender's card when a combo gift view's sender avatar is tapped; looked up through
 * {@link ServiceLocator}.
 */
public interface CreatorClickListener {
    void onCreatorClick(UserModel sender);
}
