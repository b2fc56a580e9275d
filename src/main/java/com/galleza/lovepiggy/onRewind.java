package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;

import rx.functions.Func1;

/**
 * Loads the gift wall list: sends an {@link GiftWallListRequest} request and emits the gift list read
 * from the answer (null when the answer had no model) on the main thread.
 */
public final class onRewind {

    private static final onRewind INSTANCE = new onRewind();

    private onRewind() {
    }

    public static onRewind cancel() {
        return INSTANCE;
    }

    public CallObservable<GiftListModel> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(GiftWallListRequest<GiftListModel> request) {
        return HttpRequester.get(request, new JsonModelResponse<>(GiftListModel.class), null, (byte) 3)
                .mapEach(new Func1<JsonModelResponse<GiftListModel>, GiftListModel>() {
                    @Override
                    public GiftListModel call(JsonModelResponse<GiftListModel> response) {
                        return response.getModel();
                    }
                })
                .observeOnScheduler(MainThreadScheduler.mainThread());
    }
}
