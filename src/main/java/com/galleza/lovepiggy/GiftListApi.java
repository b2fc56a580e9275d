/*
 * Declares a nested loader that turns a GiftWallListRequest into a CallObservable of
 * GiftListModel.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;

public interface GiftListApi {
    interface GiftListLoader {
        CallObservable<GiftListModel> load(GiftWallListRequest request);
    }
}
