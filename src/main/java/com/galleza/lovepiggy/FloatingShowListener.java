package com.galleza.lovepiggy;

import android.app.Activity;

/**
 * Told once the floating view held by {@link FloatingViewHolder} is put on an activity after a
 * pending show.
 */
public interface FloatingShowListener {

    void onShow(Activity activity);
}
