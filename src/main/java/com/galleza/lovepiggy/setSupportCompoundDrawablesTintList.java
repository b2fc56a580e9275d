/*
 * Declares an int getter, a call taking a non-null callback, and a getter returning a possibly
 * null login result.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.entity.account.LoginResultModel;

public interface setSupportCompoundDrawablesTintList {
    int GiftWishUploadImageAdapter();

    void cancel(@NonNull getSupportButtonTintList callback);

    @Nullable
    LoginResultModel cancel();
}
