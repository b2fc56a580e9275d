/*
 * Callback that receives an Android Context together with the SessionData being attached.
 */
package com.galleza.lovepiggy;

import android.content.Context;

public interface AttachCallback {
    void onAttach(Context context, SessionData session);
}
