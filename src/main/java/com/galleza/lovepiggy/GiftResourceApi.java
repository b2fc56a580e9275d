package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.req.ReqGiftLabelResourceParam;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqGiftResourceParam;
import com.cyvozo.gift.resource.GiftLabelResourceListModel;
import com.cyvozo.gift.resource.GiftResourceListModel;

import rx.Observable;

/**
 * The gift resource lists of the server: the gift resources (App/api/resource/gift) and the gift
 * labels (App/api/resource/gift_icon), each asked for with the version the app already holds.
 */
public final class GiftResourceApi {

    private GiftResourceApi() {
    }

    /**
     * The version is sent as decimal text, e.g. 12 becomes "12".
     */
    public static Observable<ApiResponse<GiftResourceListModel>> requestGiftResourceList(int version) {
        ReqGiftResourceParam param = new ReqGiftResourceParam();
        param.version = Integer.toString(version);
        return HttpRequester.request(param, new ApiResponse<>(GiftResourceListModel.class), null, (byte) 0);
    }

    public static Observable<ApiResponse<GiftLabelResourceListModel>> requestLabelResourceList(String version) {
        ReqGiftLabelResourceParam param = new ReqGiftLabelResourceParam();
        param.version = version;
        return HttpRequester.request(param, new ApiResponse<>(GiftLabelResourceListModel.class), null, (byte) 0);
    }
}
