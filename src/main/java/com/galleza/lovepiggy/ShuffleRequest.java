/*
 * Gift list loader that builds a GiftListRequest from version, liveId and source. Note that this
 * argument order differs from the constructor's.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;

public class ShuffleRequest implements GiftListContract.Loader {

    public GiftListRequest previous;

    public ShuffleRequest(String source, int liveId, String version) {
        previous = new GiftListRequest(version, liveId, source);
    }

    /**
     * Delegates to the shared GiftListRepository with the request passed in, not with the stored
     * previous field.
     */
    @Override
    public ResultObservable<GiftListModel> load(GiftListRequest request) {
        return GiftListRepository.getInstance().load(request);
    }

}
