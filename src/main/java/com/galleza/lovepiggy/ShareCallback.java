/*
 * Deprecated callbacks for a loaded UserModel and for a share with context, URL and extra name.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

@Deprecated
public interface ShareCallback {
    void onUserLoaded(UserModel userInfo);
    void onShare(Context context, String url, String extraName);
}
