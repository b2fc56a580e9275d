/*
 * Static factories that each build a fresh object and fill it. One object gets four
 * afterTextChanged constants, and another gets five values read from the given Context. A third
 * holds the string "Android", and the last factory is an empty suggestion list.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.sdk.base.framework.f.a.a;

import java.util.ArrayList;

public final class ComponentFactory {

    /**
     * Each afterTextChanged constant goes into a different setter-style method of the new
     * isSubmitButtonEnabled, four calls in all.
     */
    public static isSubmitButtonEnabled createSubmitButtonEnabled() {
        isSubmitButtonEnabled printer = new isSubmitButtonEnabled();
        printer.GiftWishUploadImageAdapter(afterTextChanged.cancelAll);
        printer.INotificationSideChannel(afterTextChanged.GiftWishUploadImageAdapter);
        printer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(afterTextChanged.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder);
        printer.cancel(afterTextChanged.cancel);
        return printer;
    }

    /**
     * A new mutable list is returned on every call, so lists from separate calls never share
     * contents.
     */
    public static ArrayList<getSuggestionRowLayout> createSuggestionList() {
        return new ArrayList<>();
    }

    /**
     * Reads each value from the context as it is at call time and stores it in the new container,
     * with no caching between calls.
     */
    public static getMaxWidth createMaxWidth(Context context) {
        getMaxWidth container = new getMaxWidth();
        container.cancelAll(a.d(context));
        container.GiftWishUploadImageAdapter(a.b(context));
        container.cancel(a.a(context));
        container.INotificationSideChannel(a.c(context));
        container.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(a.e(context));
        return container;
    }

    public static isIconfiedByDefault createIconified() {
        isIconfiedByDefault jsonReport = new isIconfiedByDefault();
        jsonReport.GiftWishUploadImageAdapter("Android");
        return jsonReport;
    }
}
