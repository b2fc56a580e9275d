package com.galleza.lovepiggy;

import android.content.Context;

/**
 * The default {@link LinkNavigator}: links go to RouterComponent.openLink.
 */
public class LinkNavigatorImpl implements LinkNavigator {
    @Override
    public boolean open(Context context, String url, String from) {
        return RouterComponent.openLink(context, url, from);
    }
}
