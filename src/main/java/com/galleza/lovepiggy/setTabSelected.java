/*
 * Declares one callback that takes a non-null getStart argument named tabLayout.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

public interface setTabSelected {
    void cancelAll(@NonNull getStart tabLayout);
}
