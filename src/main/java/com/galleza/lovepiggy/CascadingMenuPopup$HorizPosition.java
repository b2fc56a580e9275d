/*
 * Declares search requests that take a query plus page number and size and report a list of
 * setContentDescription items to a getActivityIndex handler.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.search.entity.SearchModel;

import java.util.List;

public interface CascadingMenuPopup$HorizPosition {
    void GiftWishUploadImageAdapter(String query, int pageNo, int pageSize, getActivityIndex<List<setContentDescription>> handler);

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String query, int pageNo, int pageSize, getActivityIndex<List<setContentDescription>> handler);

    /**
     * This overload takes no query; it reports a SearchModel and takes an isGetMore flag instead.
     */
    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(getActivityIndex<SearchModel> handler, boolean isGetMore);

    void INotificationSideChannel(String query, int pageNo, int pageSize, getActivityIndex<List<setContentDescription>> handler);

    void cancel(String query, int pageNo, int pageSize, getActivityIndex<List<setContentDescription>> handler);
}
