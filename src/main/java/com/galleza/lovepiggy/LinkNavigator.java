package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Opens an in-app link (route or web page) from a page, naming where it was opened from. Looked up
 * through ServiceLocator; LinkNavigatorImpl is the default.
 */
public interface LinkNavigator {
    boolean open(Context context, String url, String from);
}
