package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;

import rx.functions.Func1;

/**
 * Loads the gift wall list: sends an {@link GiftWallListRequest} request and emits the gift list read
 * from the answer (null when the answer had no model) on the main thread.
 */
public final class GiftWallListLoader {

    private static final GiftWallListLoader INSTANCE = new GiftWallListLoader();

    private GiftWallListLoader() {
    }

    public static GiftWallListLoader getInstance() {
        return INSTANCE;
    }

    public CallObservable<GiftListModel> loadGiftList(GiftWallListRequest<GiftListModel> request) {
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
