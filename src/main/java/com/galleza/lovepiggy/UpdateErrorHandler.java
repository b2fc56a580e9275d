/*
 * Update listener that passes every reported UpdateError unchanged to UpdateManager.onError.
 */
package com.galleza.lovepiggy;

import com.galleza.common.appupdate.entity.UpdateError;

@SuppressWarnings("WeakerAccess")
public class UpdateErrorHandler implements UpdateListener {

    @Override
    public void onError(UpdateError e) {
        UpdateManager.onError(e);
    }
}
